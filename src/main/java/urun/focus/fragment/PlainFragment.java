/*
 * Builds the article-list request URL for one channel and page; channelName does not go into the
 * query.
 */
package urun.focus.fragment;

import urun.focus.config.MobileApi;
import urun.focus.http.base.ParamBuilder;
import urun.focus.http.param.PlainNewsParam;

public class PlainFragment extends CommonFragment
{
    protected String getUrl(String channelID, String channelName, int pageNo)
    {
        PlainNewsParam param = new PlainNewsParam();
        param.setChannelID(channelID);
        param.setPageNo(pageNo);
        // Appends the encoded channel ID and page number to the channel-articles endpoint.
        return MobileApi.getChannelArticles() + ParamBuilder.toUri(param);
    }
}
