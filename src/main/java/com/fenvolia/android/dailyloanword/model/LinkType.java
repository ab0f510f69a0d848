/*
 * Maps link targets to a URL template and an icon drawable. forUrl picks the first constant whose
 * name occurs in a stored link, and formatUrl fills a word into that constant's template.
 * Unmatched or empty input falls back to unknown, whose template "%s" returns the word unchanged.
 */
package com.fenvolia.android.dailyloanword.model;

import android.text.TextUtils;

import com.fenvolia.android.dailyloanword.R;

public enum LinkType {
    unknown("unknown", "%s", R.drawable.ic_www),
    bing("bing", "https://www.bing.com/search?q=%s", R.drawable.ic_bing),
    duden("duden", "http://www.duden.de/rechtschreibung/%s", R.drawable.ic_duden),
    wikipedia("wikipedia", "https://de.wikipedia.org/wiki/%s", R.drawable.ic_wikipedia),
    wiktionary("wiktionary", "https://de.wiktionary.org/wiki/%s", R.drawable.ic_wiktionary),
    google("google", "https://www.google.de/search?q=%s", R.drawable.ic_google),
    yahoo("yahoo", "https://search.yahoo.com/search?p=%s", R.drawable.ic_yahoo),
    duckduckgo("duckduckgo", "https://duckduckgo.com/?q=%s", R.drawable.ic_duckduckgo),;

    private final String urlFormat;
    private final String name;
    private final int drawableResourceId;

    LinkType(String name, String url, int drawable) {
        this.name = name;
        this.urlFormat = url;
        this.drawableResourceId = drawable;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose name is contained
     * in url, so unknown is checked first. For example, a link containing "wiktionary" yields
     * wiktionary, while null or "" skips the loop.
     */
    public static LinkType forUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (LinkType type : LinkType.values()) {
                if (url.contains(type.getName())) {
                    return type;
                }
            }
        }
        return unknown;
    }

    public String formatUrl(String word) {
        // The word goes into the %s slot through String.format as given, without URL encoding.
        return String.format(urlFormat, word);
    }

    public int getDrawableResourceId() {
        return drawableResourceId;
    }

    public String getName() {
        return name;
    }
}
