/*
 * Robolectric tests that drive MainDao and BoardDao against AppServer and check each reply's
 * _success flag and data JSON text. setUp starts the server and builds fresh DAOs. The helpers
 * fill param maps (with), unwrap successful replies (data) and briefly override a served file
 * (serve). The server starts once per JVM and keeps its messages and counters across tests, so
 * assertions use relative values or unique text rather than fixed totals.
 */
package com.solmelio.gansu.dao.api;

import static org.junit.Assert.*;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.client.*;
import com.solmelio.gansu.common.http.client.param.HttpMethod;
import com.solmelio.gansu.dao.config.AppEnvironment;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import java.nio.file.*;
import java.util.List;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * Gives each test an empty directory that JUnit removes afterwards, used for downloads and the
     * upload file.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final HttpConfig config = AppEnvironment.getInstance().getConfig();
    private MainDao main;
    private BoardDao board;
    /**
     * The last progress report seen by a download listener, as current/total followed by the done
     * flag.
     */
    private String last;

    @Before
    public void setUp() throws Exception {
        // Only the first call starts a server; later calls return at once because root is already
        // set.
        AppServer.start();
        main = new MainDao(RuntimeEnvironment.getApplication(), config);
        board = new BoardDao(RuntimeEnvironment.getApplication(), config);
    }

    /**
     * Fails the test unless the reply parsed, then gives data as compact JSON text; a null data
     * throws.
     */
    private static String data(CommonResponse response) {
        assertTrue(response._success);
        return response.data.toString();
    }

    /**
     * Fields come in name, value pairs: with(p, "code", "news") puts code=news into p's own map
     * and returns p, so the object keeps earlier pairs.
     */
    private static <T extends CommonParams> T with(T params, String... fields) {
        for (int i = 0; i < fields.length; i += 2) params.getMap().put(fields[i], fields[i + 1]);
        return params;
    }

    /**
     * The server checks AppServer.root before stubs/www, so this file replaces the normal one only
     * while call runs and is then deleted.
     */
    private static void serve(String path, String text, Runnable call) throws Exception {
        var file = AppServer.root.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        call.run();
        Files.delete(file);
    }

    @Test
    public void versionUpdate() {
        var params = new VersionUpdateParams();
        params.setJsonUrl("json/update.json");
        assertEquals("{\"versionCode\":2}", data(main.getVersionUpdate(params)));
        // A path with no file on the server must come back with _success false.
        params.setJsonUrl("files/none");
        assertFalse(main.getVersionUpdate(params)._success);
    }

    @Test
    public void splashAd() {
        var params = new RequestSplashADParam();
        params.setJsonUrl("https://app.example/json/splash.json");
        assertEquals("{\"image\":\"files/splash.png\"}", data(main.getSplashAd(params)));
        params.setJsonUrl("files/a.txt");
        assertFalse(main.getSplashAd(params)._success);
    }

    @Test
    public void appConfig() {
        assertEquals("{\"theme\":\"red\"}", data(main.getAppConfig()));
    }

    @Test
    public void siteInfo() throws Exception {
        assertEquals("s1s1", main.getSiteInfo(true).getId() + main.getSiteInfo(false).getId());
        // An empty site object served in place of the normal one must be reported as a failure.
        serve("json/config/site.sitejson", "{}", () -> assertFalse(main.getSiteInfo(true)._success));
    }

    @Test
    public void runType() throws Exception {
        assertTrue(main.getRunType()._success);
        serve("json/runType.json", "{\"runType\":\"low\"}", () -> assertFalse(main.getRunType()._success));
    }

    @Test
    public void channels() {
        var params = new ChannelListParams();
        assertEquals(2, main.getChannelList(params).getList().size());
        // with changes params itself, so later calls in this test also send code=news.
        var children = main.getChildChannelList(with(params, "code", "news"));
        assertEquals("[{\"id\":\"11\",\"code\":\"local\"}]null", children.getList() + "" + children.getChildren());
        assertTrue(data(main.getChannelInfo(with(new ChannelInfoParams(), "id", "2"))).contains("video"));
        params.setJsonPath("json/channel.json");
        assertTrue(main.getChildChannelList(params)._success);
        params.setJsonPath("json/runType.json");
        assertFalse(main.getChannelList(params)._success);
    }

    @Test
    public void downloads() {
        var dir = tmp.getRoot().getPath();
        // A batch with one missing file is expected to fail, and the next check expects nothing
        // left in the folder.
        assertFalse(main.downloadFiles(dir, List.of("files/none", "files/a.txt"), null));
        assertFalse(main.downloadFiles(dir, List.of(), null) || main.downloadFile(null, "files/a.txt", null));
        assertEquals(0, tmp.getRoot().list().length);
        // Mixes a full URL and a relative one; the listener keeps only its last report, expected
        // to be 7 of 7 bytes with done true.
        assertTrue(main.downloadFiles(dir, List.of("https://app.example/files/a.txt", "files/b.txt"),
                (current, total, done) -> last = current + "/" + total + done));
        assertEquals("7/7true", last);
        assertTrue(main.downloadFile(dir + "/a.txt", "files/none", (current, total, done) -> last = "" + current + done));
        assertEquals("100true", last);
    }

    @Test
    public void subscribe() {
        assertEquals("{\"channelId\":\"7\"}", data(main.subscribe(with(new CommonParams(), "channelId", "7"))));
    }

    @Test
    public void points() {
        assertEquals("[{\"points\":5},{\"points\":3}]8[\"sign in\"]",
                data(main.getIntegralDetail(with(new IntegralDetailParams(), "userId", "u1")))
                        + data(main.getPersonalIntegral(with(new PersonalIntegralParams(), "userId", "u1")))
                        + data(main.getIntegralRule(new IntegralRuleParams())));
    }

    @Test
    public void openApp() {
        // The server's open counter survives between tests, so only the step from one call to the
        // next is checked.
        long opens = main.openApp(new OpenAppParams()).data.getAsLong();
        assertEquals(opens + 1, main.openApp(new OpenAppParams()).data.getAsLong());
    }

    @Test
    public void newsVersion() {
        var params = new NewsVersionParams();
        params.setJsonPath("json/newsVersion.json");
        assertTrue(main.getNewsVersion(params)._success);
        params.setJsonPath("json/runType.json");
        assertFalse(main.getNewsVersion(params)._success);
        params.setJsonPath("files/a.txt");
        assertFalse(main.getNewsVersion(params)._success);
    }

    @Test
    public void postMessage() throws Exception {
        var upload = new BoradUpLoadParams();
        upload.setFile(tmp.newFile("photo.png"));
        Files.writeString(upload.getFile().toPath(), "png");
        // The upload reply's data is the URL of the stored copy, fetched back as a full URL so
        // HttpRequest keeps it unchanged.
        var url = board.uploadImage(upload).data.getAsString();
        assertEquals("png", new HttpRequest(url, config).requestString("", HttpMethod.GET));
        assertTrue(data(board.addBoard(with(new BoradEditParams(), "image", url))).contains(url));
    }

    @Test
    public void handleMessage() {
        var detail = new GovDetailParams();
        // The new message's id is taken from the addBoard reply and put in the params map by
        // setId.
        detail.setId(board.addBoard(with(new BoradEditParams(), "title", "old")).data.getAsJsonObject().get("id").getAsString());
        assertTrue(data(board.getBoardDetail(detail)).contains("old"));
        assertTrue(board.editBoard(with(new BoradEditParams(), "id", detail.getId(), "title", "new"))._success);
        assertTrue(data(board.getBoardDetail(detail)).contains("new"));
        assertTrue(board.deleteBoard(detail)._success);
        assertFalse(board.getBoardDetail(detail)._success || board.deleteBoard(detail)._success);
    }

    @Test
    public void browseMessages() {
        board.addBoard(with(new BoradEditParams(), "title", "bridge"));
        // Messages added by other tests stay on the server, so the count is compared between two
        // calls rather than fixed.
        int all = board.getBoardList(new BoradListParams()).data.getAsJsonArray().size();
        assertEquals(all, board.getBoardStatistics(new CommonParams()).data.getAsInt());
        // Only this test adds text containing bridge, so exactly one match is expected.
        assertEquals(1, board.searchBoard(with(new BoradSerchParams(), "keyword", "bridge")).data.getAsJsonArray().size());
    }

    @Test
    public void boardLookups() {
        var params = new CommonParams();
        assertEquals("[\"roads\"][\"Li\"][\"Water\"][\"Advice\"]", data(board.getBoardDomain(params))
                + data(board.getBoardLeaders(params)) + data(board.getBoardDepts(params)) + data(board.getBoardTypes(params)));
    }
}
