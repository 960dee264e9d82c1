/*
 * Subclass of MusicViewModel that adds nothing and uses only the inherited loading methods.
 */
package com.lormetia.soda.ui.live.music

class MusicSearchEpisodeViewModel: MusicViewModel()
