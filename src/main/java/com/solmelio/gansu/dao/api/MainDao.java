/*
 * Makes the app-level server calls: version and splash checks, channel and site lookups, app
 * config, points, subscription, launch statistics and file downloads. Most methods build an
 * HttpRequest from the BaseDao `config` and return the typed response. The version and splash
 * calls fetch raw text and hand it to ResultParser instead. Methods that read static JSON files
 * set the success flag themselves from the content: a non-empty id, a runType of "high", or
 * non-zero version counters. downloadFiles relies on downloadFile for each URL, and getRunType
 * reads its base URL from the AppEnvironment singleton.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.client.HttpConfig;
import com.solmelio.gansu.common.http.client.HttpRequest;
import com.solmelio.gansu.common.http.client.param.HttpMethod;
import com.solmelio.gansu.common.http.client.param.RequestParam;
import com.solmelio.gansu.common.http.dao.BaseDao;
import com.solmelio.gansu.common.http.download.core.callback.ProgressListener;
import com.solmelio.gansu.common.utils.Logger;
import com.solmelio.gansu.dao.config.AppEnvironment;
import com.solmelio.gansu.dao.parser.ResultParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.NewsVersionParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.NewsVersionResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.RunTypeJsonResponse;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.List;

public class MainDao extends BaseDao {

    /**
     * The context and config go to BaseDao, whose `config` every request here uses.
     */
    public MainDao(Context context, HttpConfig config) {
        super(context, config);
    }

    /**
     * The full URL comes from the params, so the empty path and GET fetch that file as text, and
     * ResultParser builds the result.
     */
    public VersionUpdateResult getVersionUpdate(VersionUpdateParams params) {
        HttpRequest request = new HttpRequest(params.getJsonUrl(),config);
        String result = request.requestString("", HttpMethod.GET);
        return ResultParser.parseVersionUpdate(result);
    }

    public ChannelListResult getChannelList(ChannelListParams params) {
        // An empty or null JSON path selects the API call; otherwise the list is read from the
        // static file at that path.
        if(TextUtils.isEmpty(params.getJsonPath())){
            // no JSON path: request the list from the API
            HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelList",config);
            return request.request(ChannelListResult.class, HttpMethod.POST, params.getMap());
        }else{
            // load the list from the static JSON file
            HttpRequest request = new HttpRequest(params.getJsonPath(),config);
            // A static file is fetched by GET with no parameters.
            ChannelListResult result = request.request(ChannelListResult.class, HttpMethod.GET, null);
            // A static file carries no success flag of its own, so a missing or empty id marks the
            // result as failed.
            if(TextUtils.isEmpty(result.getId())){
                result.set_success(false);
            }else {
                result.set_success(true);
            }
            return result;
        }
    }

    /**
     * No caller parameters are taken; a fresh CommonParams supplies the base fields.
     */
    public AppConfigBean getAppConfig() {
            HttpRequest request = new HttpRequest("configapi/api/config/appTpl/getClienttplData",config);
            return request.request(AppConfigBean.class, HttpMethod.POST, new CommonParams().getMap());
    }

    public SplashADResult getSplashAd(RequestSplashADParam params) {

            // Like getVersionUpdate, this reads raw text from the URL in the params and leaves
            // parsing to ResultParser.
            HttpRequest request = new HttpRequest(params.getJsonUrl(), config);
            String result = request.requestString("", HttpMethod.GET);
            return ResultParser.parseSplashAd(result);
    }

    public RunTypeJsonResponse getRunType() {
        // The URL is the environment's base URL plus json/runType.json, so the base URL must end
        // with a slash.
        String url = AppEnvironment.getInstance().getConfig().getBaseUrl() + "json/runType.json";
        HttpRequest request = new HttpRequest(url,config);
        RunTypeJsonResponse result = request.request(RunTypeJsonResponse.class, HttpMethod.GET, null);
        // Success only when runType equals "high" in any case: "HIGH" gives true, while "low" or
        // null gives false.
        if("high".equalsIgnoreCase(result.getRunType())){
            result._success = true;
        }else {
            result._success = false;
        }
        return result;
    }

    /**
     * Returns false for a null path, or when any exception is logged. An existing local file
     * counts as done.
     */
    public boolean downloadFile(String localPath, String netPath, ProgressListener listener) {
        if (localPath == null || netPath == null) return false;
        try {
            File file = new File(localPath);
            // The file's size and content are not checked; the listener gets a single 100-of-100
            // finished callback so its UI still completes.
            if (file.exists()) {
                if (listener != null) {
                    listener.onProgress(100L, 100L, true);
                }
                return true;
            }
            // Removes one trailing slash only, so "a/b/" becomes "a/b" but "a/b//" becomes "a/b/".
            if (netPath.endsWith("/")) {
                netPath = netPath.substring(0, netPath.length() - 1);
            }
            HttpRequest request = new HttpRequest(netPath, config);
            // The target file and the progress listener travel as named request parameters, and
            // the listener may be null.
            RequestParam requestParamFile = request.createParam("file", file);
            RequestParam requestParamCallback = request.createParam("callback", listener);
            // An execute result of 0 counts as success; any other code is reported as false.
            return request.execute("", HttpMethod.DOWNLOAD, requestParamFile, requestParamCallback) == 0;
        } catch (Exception e) {
            Logger.log("MainDao " + e.getMessage());
        }
        return false;
    }

    /**
     * Downloads every file into localPath, stopping at the first failure.
     */
    public boolean downloadFiles(String localPath, List<String> netPaths, ProgressListener listener) {
        // A null or empty list returns false rather than an empty success.
        if (null == netPaths || netPaths.isEmpty()) return false;
        for (String url : netPaths) {
            // Searching for the last slash from length-2 keeps a trailing slash: "a/b/f.zip" gives
            // "/f.zip" and "a/b/" gives "/b/". A URL with no slash makes substring(-1) throw here,
            // outside downloadFile's catch.
            String localFile = localPath + url.substring(url.lastIndexOf("/", url.length() - 2));
            // Stops at the first failure; files already downloaded stay on disk.
            if (!downloadFile(localFile, url, listener)) {
                return false;
            }
        }
        return true;
    }

    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params) {
        // Fetches one channel by POST, using the identifying fields in the params map.
        HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelById", config);
        return request.request(ChannelInfoResponse.class,HttpMethod.POST,params.getMap());
    }

    public ChannelListResult getChildChannelList(ChannelListParams params) {
        // Same branching as getChannelList: an empty JSON path selects the API, otherwise the
        // static file.
        if(TextUtils.isEmpty(params.getJsonPath())){
            HttpRequest request = new HttpRequest("configapi/api/config/channel/getChildChannelListByCode",config);
            ChannelListResult result = request.request(ChannelListResult.class, HttpMethod.POST,params.getMap());
            // The API returns child channels in children, so they are moved into list and children
            // is cleared. Callers can then read list from either branch.
            if (result.getChildren() != null){
                result.setList(result.getChildren());
                result.setChildren(null);
            }
            return result;
        }else {
            HttpRequest request = new HttpRequest(params.getJsonPath(),config);
            ChannelListResult result = request.request(ChannelListResult.class, HttpMethod.GET, null);
            // As in getChannelList, success from a static file depends only on a non-empty id.
            if(TextUtils.isEmpty(result.getId())){
                result.set_success(false);
            }else {
                result.set_success(true);
            }
            return result;
        }
    }



    /**
     * 获取站点信息
     */
    public RequestSiteInfoResult getSiteInfo(boolean isStaticFile) {
        // The static site file sets its success flag from a non-empty id; the API branch relies on
        // the server's own flag.
        if(isStaticFile){
            AppEnvironment.getInstance();
            HttpRequest request = new HttpRequest("https://app.example/json/config/site.sitejson",config);
            RequestSiteInfoResult result = request.request(RequestSiteInfoResult.class, HttpMethod.GET, null);
            if (TextUtils.isEmpty(result.getId())){
                result._success = false;
            }else {
                result._success = true;
            }
            return  result;
        }else {
            HttpRequest request = new HttpRequest("configapi/api/config/site/getSiteInfo",config);
            // The API branch uses GET with only the common parameters.
            return  request.request(RequestSiteInfoResult.class, HttpMethod.GET,new CommonParams().getMap());
        }
    }

    public CommonResponse subscribe(CommonParams params) {
        // Sends the subscription fields from the params map by POST.
        HttpRequest request = new HttpRequest("memberapi/api/member/subscribe",config);
        return request.request(CommonResponse.class,HttpMethod.POST,params.getMap());
    }

    /**
     * 获取积分详情
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params) {
        // Fetches the points detail list by POST with the fields from the params map.
        HttpRequest request = new HttpRequest("integralapi/api/integral/detail/list",config);
        return request.request(IntegralDetailBaseResponse.class,HttpMethod.POST,params.getMap());
    }

    /**
     * 获取个人积分
     */
    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params) {
        // Queries the user's points total by POST with the fields from the params map.
        HttpRequest request = new HttpRequest("integralapi/api/integral/user/query",config);
        return request.request(PersonalIntegralResponse.class,HttpMethod.POST,params.getMap());
    }

    /**
     * 获取积分规则
     */
    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params) {
        // Fetches the points rules for display by POST with the fields from the params map.
        HttpRequest request = new HttpRequest("integralapi/api/integral/rule/display",config);
        return request.request(IntegralRuleResponse.class,HttpMethod.POST,params.getMap());
    }

    public CommonResponse openApp(OpenAppParams params) {
        // Reports an app launch by GET, so the statistics fields go in the query string.
        HttpRequest request = new HttpRequest("operationapi/api/operation/statistics/openApp",config);
        return request.request(CommonResponse.class,HttpMethod.GET,params.getMap());
    }

    public NewsVersionResponse getNewsVersion(NewsVersionParams params) {
        // The JSON path must be set, because no API fallback exists here.
        HttpRequest request = new HttpRequest(params.getJsonPath(),config);
        NewsVersionResponse result = request.request(NewsVersionResponse.class, HttpMethod.GET, null);
        // Fails only when c, s and l are all zero; c=0, s=0, l=5 counts as success.
        if(result.getC() == 0L && result.getS() == 0L && result.getL() == 0L){
            result.set_success(false);
        }else {
            result.set_success(true);
        }
        return result;
    }
}
