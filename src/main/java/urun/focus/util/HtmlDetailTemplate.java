/*
 * Builds the HTML shown on the article detail page. For ArticleDetail, an asset template chosen by
 * font size has its placeholder tokens replaced. The body goes through formatContent and
 * adjustHtml, which strip fixed widths, font sizes and line heights and turn images into
 * lazy-loading img tags: a placeholder source, the real address in data-original, a tap-to-preview
 * handler and a resize callback. For NewsDetail the page is assembled inline. The generated markup
 * calls showImagePreview and window.MyApp.resize, so both must be defined where the page runs.
 */
package urun.focus.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import urun.focus.model.bean.ArticleDetail;
import urun.focus.model.bean.NewsDetail;
import urun.focus.model.bean.ThumbnailImageBean;
import urun.focus.model.manager.FontSizeManager;

/**
 * @类的描述信息：获取html模板及其相关配置
 */
public class HtmlDetailTemplate {
    /**
     * Template asset file names, one per font size, read through FileUtil.getAssetsBy.
     */
    private static final String HTML_TOTLENEWS_L = "article_detail_l.html";
    private static final String HTML_TOTLENEWS_M = "article_detail_m.html";
    private static final String HTML_TOTLENEWS_S = "article_detail_s.html";
    private static final String HTML_TOTLENEWS_XL = "article_detail_xl.html";

    /**
     * Placeholder tokens inside the templates. String.replace swaps every literal occurrence of
     * each one.
     */
    private static final String REPLACE_TITLE_KEY = "<titleStr>";
    private static final String REPLACE_TIME_KEY = "<timeStr>";
    private static final String REPLACE_SOURCE_KEY = "<sourceStr>";
    private static final String REPLACE_CONTENT_KEY = "<content>";

    public static String getNormalTemplate(ArticleDetail articleDetail, int fontSize) {
        String html = getTotleNews(fontSize);

        // Title and site name are HTML-escaped so markup characters show as text, while the body
        // content goes in as HTML without escaping. The time field is in seconds, hence the
        // multiplication by 1000 before formatting.
        html = html.replace(REPLACE_TITLE_KEY, TextUtils.htmlEncode(articleDetail.getTitle()));
        // 时间格式
        html = html.replace(REPLACE_TIME_KEY, DateUtil.getFormatDate(articleDetail.getTime() * 1000L, "MM-dd HH:mm"));
        html = html.replace(REPLACE_SOURCE_KEY, TextUtils.htmlEncode(articleDetail.getSiteName()));
        html = html.replace(REPLACE_CONTENT_KEY, formatContent(articleDetail));
        return html;
    }

    /**
     * The older detail page (HtmlDetailFragment): title, source and time, the text lines as
     * paragraphs, then the origin images ("|"-separated) as lazy images that open the preview. The
     * caller's scripts and styles (fontType) close the body, so they run once the images exist.
     */
    public static String getNormalTemplate(NewsDetail newsDetail, String fontType, int fontSize) {
        StringBuilder content = new StringBuilder();
        // String.valueOf keeps split from being called on null. Each newline-separated line
        // becomes its own paragraph, inserted without escaping.
        for (String line : String.valueOf(newsDetail.getContent()).split("\n")) {
            content.append("<p>").append(line).append("</p>");
        }
        // The bracketed pipe matches a literal |, because a bare | in a regex means alternation.
        // Each address becomes a lazy image with a preview handler.
        for (String url : newsDetail.getOriginImages().split("[|]")) {
            content.append("<img class=\"lazy\" src=\"file:///android_asset/ic_loading.png\" data-original=\"").append(url)
                    .append("\" onClick=\"showImagePreview('").append(url).append("')\">");
        }
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<div class=\"titlecss\">" + TextUtils.htmlEncode(newsDetail.getTitle()) + "</div>"
                + "<div class=\"tipcss\">" + TextUtils.htmlEncode(newsDetail.getSource()) + "&nbsp;&nbsp;" + newsDetail.getTime() + "</div>"
                + "<div class=\"contentcss\">" + content + "</div>" + fontType + "</body></html>";
    }

    /**
     * 根据字体大小获取对应的新闻详情页内容
     *
     * @return
     */
    private static String getTotleNews(int fontSize) {
        String fileName;
        // Any size other than S, L or XL, including unknown values, falls back to the medium
        // template.
        switch (fontSize) {
            case FontSizeManager.S: // 小
                fileName = HTML_TOTLENEWS_S;
                break;
            case FontSizeManager.L: // 大
                fileName = HTML_TOTLENEWS_L;
                break;
            case FontSizeManager.XL: // 超大
                fileName = HTML_TOTLENEWS_XL;
                break;
            default: // 中
                fileName = HTML_TOTLENEWS_M;
                break;
        }
        return FileUtil.getAssetsBy(fileName);
    }

    /**
     * 格式化图片内容
     */
    private static String formatContent(ArticleDetail articleDetail) {
        String content = articleDetail.getContent();
        // Null or empty content yields an empty string, so the content placeholder is cleared
        // rather than left in the page.
        if (TextUtils.isEmpty(content))
            return "";

        // 去掉width样式
        content = content.replaceAll("width=\".*?\"", "");
        // 去掉文章内容中所有字体大小
        content = content.replaceAll("font-size:(.*?)px", "");
        // 去掉文章内容中所有行间距
        content = content.replaceAll("line-height:(.*?)px", "");
        // Images are rewritten only when a thumbnail holder exists. Without one, the stripped
        // content is returned with its img tags unchanged.
        if (articleDetail.getThumbnailImage() != null) {
            content = adjustHtml(content, articleDetail.getThumbnailImage().getThumbnailImageList());
        }
        return content;
    }

    /**
     * 给文章中的图片添加一些属性
     *
     * @param str
     * @param thumbnailImageList
     * @return
     */
    private static String adjustHtml(String str, ArrayList<ThumbnailImageBean> thumbnailImageList) {
        // With no thumbnail entries the whole rewrite is skipped, including the generic img pass
        // below.
        if (thumbnailImageList == null || thumbnailImageList.size() == 0) {
            return str;
        }
        // First pass: each entry's tag string is replaced, wherever it occurs in the content, by a
        // lazy img pointing at that entry's content thumbnail.
        for (int i = 0; i < thumbnailImageList.size(); i++) {
            String oldStr = thumbnailImageList.get(i).getTag();
            String newStr = "<img class=\"lazy\" src=\"file:///android_asset/ic_loading.png\" data-original=\""
                    + thumbnailImageList.get(i).getContentThumbnail() + "\">";
            str = str.replace(oldStr, newStr);
        }
        Pattern p = Pattern.compile("<img[^>]+>"); // 匹配img标签的正则
        Matcher m = p.matcher(str);
        // Second pass: the matcher walks the text as it was before this loop, while each
        // replacement builds a new string. Tags that already carry data-original are left alone.
        while (m.find()) {
            String oldStr = m.group();
            // 含有data-original属性的img标签认为已经格式化过，跳过
            if (oldStr.contains("data-original")) {
                continue;
            }
            // 用于提出img标签中的src属性的串
            Matcher srcMatcher = Pattern.compile("(src=\")(\\S+)(\")").matcher(oldStr);
            // An img whose src is missing or contains whitespace is not matched and stays as it
            // was. A matched tag is rebuilt with only its src kept, so <img src="a.jpg" alt="x">
            // becomes a lazy img with data-original="a.jpg" and the alt is dropped.
            if (srcMatcher.find()) {
                String src = srcMatcher.group(2);
                String newStr = "<img class=\"lazy\" src=\"file:///android_asset/ic_loading.png\" data-original=\""
                        + src + "\">";
                str = str.replace(oldStr, newStr);
            }
        }

        // Third pass, over every img with data-original. Group 1 keeps the text up to the opening
        // quote and group 2 holds the address. The replacement closes the quote and appends an
        // onClick preview handler with that address and an onLoad resize handler.
        String oldStr = "(<img[^>]+data-original=\")(\\S+?)\"";
        String newStr = "$1$2\" onClick=\"showImagePreview('$2')\" onLoad = \"window.MyApp.resize(document.body.getBoundingClientRect().height)\" ";
        str = str.replaceAll(oldStr, newStr);
        return str;
    }

}
