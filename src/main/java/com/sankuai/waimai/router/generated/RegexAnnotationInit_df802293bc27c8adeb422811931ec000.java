/*
 * Registers URI regex patterns with a RegexAnnotationHandler when init is called, mapping each
 * pattern either to a target activity class name or to a route handler object. Every registration
 * passes the same false and 0 arguments, so only the pattern and target differ between entries.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.regex.IRegexAnnotationInit;
import com.sankuai.waimai.router.regex.RegexAnnotationHandler;

public class RegexAnnotationInit_df802293bc27c8adeb422811931ec000 implements IRegexAnnotationInit {

    @Override
    public void init(final RegexAnnotationHandler handler) {
        handler.register("soda://episode", "com.lormetia.soda.ui.episode.EpisodeDetailActivity", false, 0);
        handler.register("soda://notification", "com.lormetia.soda.ui.notice.NoticeActivity", false, 0);
        handler.register("soda://home", "com.lormetia.soda.ui.main.MainActivity", false, 0);
        handler.register("soda://search(?:\\?.*)?", "com.lormetia.soda.ui.search.SearchActivity", false, 0);
        handler.register("soda://willplay", "com.lormetia.soda.ui.audiolist.AudioListActivity", false, 0);
        handler.register("soda://download", "com.lormetia.soda.ui.setting.download.DownloadActivity", false, 0);
        // This entry's target is a handler instance rather than an activity class name.
        handler.register("soda://home/subscribe", new com.lormetia.soda.manager.MainActivityRouteHandler(), false, 0);
        handler.register("soda://daily", "com.lormetia.soda.ui.daily.DailyActivity", false, 0);
        // WebUriHandler's "http|https": any link of those schemes.
        handler.register("(http|https):.*", new com.lormetia.soda.manager.WebUriHandler(), false, 0);
    }
}
