package dn.roc.dnfire.test;

import dn.roc.dnfire.common.HttpMethod;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Registers a new mobile with the stand-in and signs it in, for tests that change a user's state. */
public class FreshUser {

    /**
     * Its own Retrofit without a custom client, so these direct calls are not counted by
     * Standin.answered().
     */
    public static final HttpMethod api = new Retrofit.Builder().baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(HttpMethod.class);

    public static int signIn(String mobile) throws Exception {
        api.sendMsg("androidsendcode", mobile).execute();
        // codeFor gives null if no code was logged for this mobile.
        api.register("androidregister", mobile, Standin.codeFor(mobile), "123456").execute();
        // The login body is the user id as text, and parseInt throws if it is not numeric.
        String id = api.login("androidlogin", mobile, "123456").execute().body();
        Standin.signIn(id);
        return Integer.parseInt(id);
    }
}
