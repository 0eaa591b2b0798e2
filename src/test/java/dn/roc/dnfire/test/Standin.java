package dn.roc.dnfire.test;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** What tests need from the stand-in besides the app's own calls. */
public class Standin {

    /** Stores a user id the way LoginActivity does after a sign-in. */
    public static void signIn(String userid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putString("userid", userid).commit();
    }

    /** The last sign-in code the stand-in printed for this mobile (it has no SMS gateway). */
    public static String codeFor(String mobile) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("target/standin.log"), StandardCharsets.UTF_8);
        String code = null;
        for (String line : lines) {
            if (line.startsWith("code for " + mobile + ": ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }
}
