/*
 * 文章详情页脚本：收集图片地址、点击图片通知客户端预览、页面加载完成后通知客户端并回报高度。
 * 客户端拦截以下地址：
 *   ima-api:action=showImage&data={"index":n,"urls":"a,b"}  打开图片预览
 *   load-api:action=loadingok                                页面加载完成
 * window.MyApp.resize(height) 由客户端注入，用来按内容高度调整 WebView。
 */

// 页面中所有图片的地址（懒加载图片取 data-original，其余取 src；本地占位图除外）
function getAllImgSrc(html) {
    if (html === undefined || html === null) {
        html = document.body ? document.body.innerHTML : "";
    }
    var urls = [];
    var tags = html.match(/<img[^>]*>/ig) || [];
    for (var i = 0; i < tags.length; i++) {
        var m = /data-original\s*=\s*["']([^"']+)["']/i.exec(tags[i]) || /src\s*=\s*["']([^"']+)["']/i.exec(tags[i]);
        if (m && m[1].indexOf("file:///android_asset/") !== 0) {
            urls.push(m[1]);
        }
    }
    return urls;
}

// 点击图片：把图片序号和全部图片地址交给客户端
function showImagePreview(url) {
    var urls = getAllImgSrc();
    var index = 0;
    for (var i = 0; i < urls.length; i++) {
        if (urls[i] === url) {
            index = i;
            break;
        }
    }
    var data = JSON.stringify({"index": index, "urls": urls.join(",")});
    window.location.href = "ima-api:action=showImage&data=" + data;
}

// 把内容高度告诉客户端
function resizeToContent() {
    if (window.MyApp && document.body) {
        window.MyApp.resize(document.body.getBoundingClientRect().height);
    }
}

window.addEventListener("load", function () {
    resizeToContent();
    // 尺寸变化后让懒加载重新检查可见的图片
    if (window.jQuery) {
        jQuery(window).trigger("scroll");
    }
    window.location.href = "load-api:action=loadingok";
});
