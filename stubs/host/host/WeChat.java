package host;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the WeChat app on the Robolectric phone: what the SDK reads of it, its entry
 * activities, and its provider, which keeps the requests it gets; it answers a SendAuth.Req with a
 * code. And for WeChat's sign-in server on 127.0.0.1, which trades that code once for a token.
 */
public class WeChat extends ContentProvider {

    public static final String PACKAGE = "com.tencent.mm";
    /** The provider's requests: path and arguments. */
    public static final List<String> requests = new ArrayList<>();
    private static final Set<String> codes = ConcurrentHashMap.newKeySet();
    /** Access tokens, with their openid. */
    private static final Map<String, String> openIds = new ConcurrentHashMap<>();
    private static String server;

    public static void install(Application app) throws Exception {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(info);
        for (String entry : new String[]{"WXEntryActivity", "WXPayEntryActivity"}) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(PACKAGE, PACKAGE + ".plugin.base.stub." + entry));
        }
        requests.clear();
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
        System.setProperty("wx.api.host", startServer());
    }

    /** What WeChat does with a request an app started it with: a sign-in is answered with a new code. */
    public static void handle(Application app, Intent request) {
        Bundle extras = request.getExtras();
        if (extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDAUTH) return;
        SendAuth.Req req = new SendAuth.Req(extras);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = UUID.randomUUID().toString();
        codes.add(resp.code);
        resp.state = req.state;
        resp.transaction = req.transaction;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = extras.getString("_mmessage_appPackage");
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
    }

    private static synchronized String startServer() throws Exception {
        if (server != null) return server;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/sns/", ex -> {
            Uri query = Uri.parse(ex.getRequestURI().toString());
            String json = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
            if (query.getPath().endsWith("/access_token") && codes.remove(String.valueOf(query.getQueryParameter("code")))) {
                String token = UUID.randomUUID().toString();
                openIds.put(token, "o" + Math.abs(token.hashCode()));
                json = "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\"" + openIds.get(token) + "\"}";
            } else if (query.getPath().endsWith("/userinfo")) {
                String openId = openIds.get(String.valueOf(query.getQueryParameter("access_token")));
                json = openId != null && openId.equals(query.getQueryParameter("openid"))
                        ? "{\"openid\":\"" + openId + "\",\"nickname\":\"微信用户" + openId.substring(1) + "\",\"sex\":0}"
                        : "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        return server = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        requests.add(uri.getLastPathSegment() + " " + Arrays.toString(selectionArgs));
        return null;
    }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
