/*
 * Sends the app's message-board requests to fixed server endpoints and returns each reply as a
 * typed response. Every method builds a new HttpRequest from the `config` held by BaseDao, passes
 * the parameter object's map with a fixed HTTP method, and lets the request turn the reply into
 * the given response class. The methods share no state beyond that config, so they can be called
 * in any order. Only the image upload adds a file part, and only the delete puts a value into the
 * URL path.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.client.HttpConfig;
import com.solmelio.gansu.common.http.client.HttpRequest;
import com.solmelio.gansu.common.http.client.param.HttpMethod;
import com.solmelio.gansu.common.http.client.param.RequestParam;
import com.solmelio.gansu.common.http.dao.BaseDao;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

/**
 * Each call creates its own HttpRequest, so no request object is reused between calls or threads.
 */
public class BoardDao  extends BaseDao {

    /**
     * The context and config go to BaseDao, which keeps the `config` that every method here passes
     * to its HttpRequest.
     */
    public BoardDao(Context context, HttpConfig config) {
        super(context, config);
    }

    /**
     * Sends the file as a part named "file" with POSTFILE, alongside the other fields from the
     * params map.
     */
    public BoradUpLoadResponse uploadImage(BoradUpLoadParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/app/image/upload", config);
        // The part is created from the same request object that sends it, since the parameter is
        // tied to that request.
        RequestParam mParamFile = request.createParam("file", params.getFile());
        return request.requestWithParams(BoradUpLoadResponse.class, HttpMethod.POSTFILE, params.getMap(), mParamFile);
    }

    /**
     * Looks up one board entry by GET, with the identifying fields taken from the params map.
     */
    public GovDetailResponse getBoardDetail(GovDetailParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradContent",config);
        return request.request(GovDetailResponse.class,HttpMethod.GET, params.getMap());
    }

    /**
     * Unlike the other list lookups here, which use GET, the domain list is fetched with POST.
     */
    public BoardDomainResponse getBoardDomain(CommonParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradDomain",config);
        return request.request(BoardDomainResponse.class,HttpMethod.POST, params.getMap());
    }

    /**
     * Reads the leader list by GET, using only the common parameters.
     */
    public BoradLeaderResponse getBoardLeaders(CommonParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradLeaderList",config);
        return request.request(BoradLeaderResponse.class,HttpMethod.GET, params.getMap());
    }

    /**
     * Reads the board statistics by GET, using only the common parameters.
     */
    public BoradStatisticsResponse getBoardStatistics(CommonParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/appMessageBoradStatistics",config);
        return request.request(BoradStatisticsResponse.class,HttpMethod.GET, params.getMap());
    }

    /**
     * Reads the department list by GET, using only the common parameters.
     */
    public BoradDeptResponse getBoardDepts(CommonParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradDeptList",config);
        return request.request(BoradDeptResponse.class,HttpMethod.GET, params.getMap());
    }

    /**
     * Reads the board types by GET, using only the common parameters.
     */
    public BoardTypeResponse getBoardTypes(CommonParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoardType",config);
        return request.request(BoardTypeResponse.class,HttpMethod.GET, params.getMap());
    }

    /**
     * Edit and add take the same BoradEditParams and both POST its map; only the endpoint tells
     * them apart.
     */
    public CommonResponse editBoard(BoradEditParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/editAppMessageBorad",config);
        return request.request(CommonResponse.class,HttpMethod.POST, params.getMap());
    }

    /**
     * Pages or filters the board list by GET, as set in the params map.
     */
    public BoradListResponse getBoardList(BoradListParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradList",config);
        return request.request(BoradListResponse.class,HttpMethod.GET, params.getMap());
    }

    /**
     * Search is sent by POST, so its terms travel in the request body rather than the query.
     */
    public BoradSerchResponse searchBoard(BoradSerchParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradSearchList",config);
        return request.request(BoradSerchResponse.class,HttpMethod.POST, params.getMap());
    }

    public CommonResponse addBoard(BoradEditParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/addAppMessageBorad",config);
        return request.request(CommonResponse.class,HttpMethod.POST, params.getMap());
    }

    /**
     * The id is concatenated into the path and the map is sent as well, so getId must be set: a
     * null id becomes the text "null" in the URL.
     */
    public CommonResponse deleteBoard(GovDetailParams params) {
        HttpRequest request = new HttpRequest("https://app.example/govapi/api/deleteAppMessageBorad/"+params.getId(),config);
        return request.request(CommonResponse.class,HttpMethod.POST, params.getMap());
    }
}
