package dn.roc.dnfire.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import dn.roc.dnfire.common.HttpMethod;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** What tests need from the stand-in besides the app's own calls. */
public class Standin {

    /**
     * Shared by unserved and offline so that answered() counts calls through both.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** The app's calls to a path the stand-in doesn't serve: each answer is a 404 without a body. */
    public static final HttpMethod unserved = new Retrofit.Builder().baseUrl("https://www.shop.example/unserved/")
            .client(client).addConverterFactory(GsonConverterFactory.create()).build().create(HttpMethod.class);

    /** The app's calls without a network: each one fails before it reaches the stand-in. */
    public static final HttpMethod offline = new Retrofit.Builder().baseUrl("https://www.shop.example/")
            .client(client.newBuilder().addInterceptor(chain -> {
                // Throws before any network, so the app takes its failure path.
                throw new IOException("offline");
            }).build()).addConverterFactory(GsonConverterFactory.create()).build().create(HttpMethod.class);

    /** Runs the main looper until every call through unserved or offline has been answered. */
    public static void answered() {
        answered(client);
    }

    /** Runs the main looper until every call through a screen's own Retrofit has been answered. */
    public static void answered(Retrofit retrofit) {
        // Assumes the Retrofit was built on an OkHttpClient; any other call factory fails this
        // cast.
        answered((OkHttpClient) retrofit.callFactory());
    }

    private static void answered(OkHttpClient calls) {
        // Calls still queued in the dispatcher are not counted by runningCallsCount.
        Wait.until(() -> calls.dispatcher().runningCallsCount() == 0);
        // A finished call's callback is only posted to the main looper, so it runs on this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a user id the way LoginActivity does after a sign-in. */
    public static void signIn(String userid) {
        // commit() writes synchronously, so the app reads the id at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putString("userid", userid).commit();
    }

    /** The last sign-in code the stand-in printed for this mobile (it has no SMS gateway). */
    public static String codeFor(String mobile) throws IOException {
        // The path is relative to the working directory, and a missing log throws.
        List<String> lines = Files.readAllLines(Paths.get("target/standin.log"), StandardCharsets.UTF_8);
        String code = null;
        for (String line : lines) {
            // The last matching line wins; the code is the text after the last space, and null if
            // no line matches.
            if (line.startsWith("code for " + mobile + ": ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }
}
