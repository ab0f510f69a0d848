/*
 * Wraps an HTML body fragment in a full document whose stylesheet registers a bundled asset font
 * and applies it to the body at 16px with 150% line height.
 */
package com.fenvolia.android.dailyloanword.util;

public class HtmlBuilder {
    private static final String TAG = HtmlBuilder.class.getSimpleName();

    /**
     * The body string is inserted as given, without escaping, so it must already be markup; the
     * finished document is also logged at verbose level.
     */
    public static String wrapInHtml(String body) {
        // @formatter:off
        String html = new StringBuffer(500)
                .append("<html>\n").append("<head>\n").append("<style type=\"text/css\">\n")
                .append("@font-face {\n").append("font-family: baskerville;\n")
                .append("src: url(\"file:///android_asset/fonts/LibreBaskerville-Regular.ttf\")\n")
                .append("}\n")
                .append("body {\n")
                .append("    font-family: baskerville;\n")
                .append("    font-size: 16px;\n")
                .append("    line-height: 150%;\n")
                .append("}\n")
                .append("</style>\n")
                .append("</head>\n")
                .append("<body>")
                .append(body)
                .append("</body>\n")
                .append("</html>").toString();
        // @formatter:on

        AppLog.verbose(TAG, html);
        return html;
    }
}
