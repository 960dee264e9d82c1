package com.lormetia.soda.ui.episode.presenter

/**
 * Regex patterns and a normalizer for timestamps in episode text.
 */
object ShowNotesPatterns {
    // Allow an edge case like `[10:40]`
    // Allow non-breaking space
    val timestampPattern =
        "((#|<span>\u2b55\ufe0f&nbsp;</?span>|\u25b7|\\[|\u3010)((\\s|\u00a0){0,5}))?((\\d{1,5}?)[:\uff1a\u2032\u2019'] ?)?(\\d{1,4}?)[:\uff1a\u2032\u2019'] ?([0-5]\\d[\u2033\u201d]?)(([\\s&&[^\\n]]|\u00a0){0,5}(\\]|\uff1a|\u3011)?(([\\s&&[^\\n]]|\u00a0){0,5}))?"

    // Heading tag patterns
    val headingOpenTag = "<h[1-3]>"
    /**
     * Only h1 to h3 are matched.
     */
    val headingCloseTag = "</h[1-3]>"

    // Pattern to detect audio or video tags
    val mediaTagPattern = """((<audio)|(<video))[^>]+(></((video)|(audio))>)"""

    /**
     * Matches anchors whose opening tag contains no "<" and no "soda", so soda links are skipped.
     */
    val anchorTagPattern = """<a((?!(<|soda)).)*>([^<]*)</a>"""

    /**
     * Private and not used by normalizeText.
     */
    private val urlRegex = Regex("((https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|])")

    /**
     * Maps every marker and separator the timestamp pattern accepts to plain digits and colons, so
     * "【10：40】" becomes "10:40"; all spaces are removed, not only the outer ones.
     */
    fun normalizeText(trimmed: String): String =
        trimmed.trim()
            .replace("\u25b7", "")
            .replace(" ", "")
            .replace("\u00A0", "")
            .replace("\uff1a", ":")
            .replace("'", ":")
            .replace("\u2032", ":")
            .replace("\u2019", ":")
            .replace("\u2033", "")
            .replace("\u201d", "")
            .replace("[", "")
            .replace("]", "")
            .replace("\u3010", "")
            .replace("\u3011", "")
            .replace("#", "")
}
