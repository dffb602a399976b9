/*
 * Builds OAuth2 URLs for a third-party sign-in: a fixed authorize URL, an access-token URL filled
 * with the returned code, and a user-info URL filled with the token and openid. Only the last two
 * go through host, which can send them to another server.
 */
package com.pelvetor.ayouvideo.data.docin;

public class DocinProvider {
    //第三方授权接口
    private static final String DOCIN_BASE = "https://auth.example/app/oauth2";
    public static final String DOCIN = DOCIN_BASE
            + "/authorize?client_id=YOUR_CLIENT_ID"
            + "&response_type=code"
            + "&scope=get_user_info"
            + "&state=docin"
            + "&redirect_uri=https://api.example/api/test_third_callback"
            + "&platform=android";

    private static final String DOCIN_ACCESSTOKEN = DOCIN_BASE + "/accessToken?client_id=YOUR_CLIENT_ID"
            + "&client_secret=YOUR_CLIENT_SECRET"
            + "&code=%s"
            + "&grant_type=authorization_code"
            + "&redirect_uri=https://api.example/api/test_third_callback";

    private static final String DOCIN_USERINFO = DOCIN_BASE + "/getUserInfo?access_token=%s&openid=%s";

    public static String getAccessTokenUrl(String code){
        // The code is inserted by String.format exactly as given, without URL-encoding.
        return host(String.format(DOCIN_ACCESSTOKEN,code));
    }

    public static String getUserInfoUrl(String accessToken,String openId){
        // The two %s slots are filled in order: access token first, then openid.
        return host(String.format(DOCIN_USERINFO,accessToken,openId));
    }

    /**
     * With the "ayou.api" setting, the Docin host is that server's docin/ path.
     */
    public static String host(String url) {
        String api = System.getProperty("ayou.api");
        // When the property is set, its value is placed directly before docin/, so it must end
        // with its own slash; when it is unset, the URL is returned unchanged.
        return api == null ? url : url.replace("https://auth.example/", api + "docin/");
    }
}
