package start;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.Server;

/**
 * The start: runs the back end stand-in on this machine, points the app at it (system property
 * myshop.server) and runs the app under Robolectric from its manifest's application and launcher
 * activity. A person uses it by typed lines; after each line it prints what shows.
 *
 *   tap ID|TEXT            tap a view by its id name or its text
 *   row [LIST] N           tap the n-th row (from 0) of a list (the first visible list if none is named)
 *   type ID|HINT TEXT      type TEXT into a field
 *   scroll [LIST] N|end    scroll a list with a finger until row N is at the top, or to its end
 *   pull down|up [VIEW]    pull the view (else the first pull-to-refresh layout) down (a refresh) or up (more rows)
 *   wheel [N] TEXT         turn a picker's wheel (the N-th, from 0) to its item TEXT
 *   pick FILE              answer the screen that asked for a picture (a file) with a file of this machine
 *   back                   the back key
 *   wait [SECONDS]         let time pass (default 1 s)
 *   open CLASS [K=V ...]   start an activity as an outside intent would, with string extras
 *                          (K:int=5, K:bool=true for other types)
 *   screen                 print what shows
 *   quit
 */
public class Start {
    public static void main(String[] args) throws Exception {
        Server server = Server.start();
        System.setProperty("myshop.server", server.url());
        System.out.println("server: " + server.url());
        JUnitCore.runClasses(Session.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(0);
    }

    /** Runs inside Robolectric's sandbox: the app's process. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            AppHost host = new AppHost();
            host.launch();
            System.out.println(host.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            System.out.print("> ");
            for (String line; (line = in.readLine()) != null; System.out.print("> ")) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.equals("quit")) break;
                try {
                    command(host, line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e.getMessage());
                }
                System.out.println(host.screen());
                if (host.top() == null) System.out.println("(the app is closed: open CLASS starts it again, as its icon does)");
            }
        }

        private static void command(AppHost host, String line) throws ClassNotFoundException {
            String[] words = line.split("\\s+");
            switch (words[0]) {
                case "tap":
                    host.tap(line.substring(4).trim());
                    break;
                case "row":
                    host.row(words.length > 2 ? words[1] : null, Integer.parseInt(words[words.length - 1]));
                    break;
                case "scroll":
                    String to = words[words.length - 1];
                    host.scroll(words.length > 2 ? words[1] : null, to.equals("end") ? -1 : Integer.parseInt(to));
                    break;
                case "pull":
                    host.pull(words[1].equals("down"), words.length > 2 ? words[2] : null);
                    break;
                case "wheel":
                    boolean nth = words.length > 2 && words[1].matches("\\d+");
                    host.wheel(nth ? Integer.parseInt(words[1]) : -1, line.replaceFirst(nth ? "^wheel\\s+\\d+\\s+" : "^wheel\\s+", ""));
                    break;
                case "pick":
                    host.pick(new File(line.substring(4).trim()));
                    break;
                case "type":
                    host.type(words[1], line.substring(line.indexOf(words[1], 4) + words[1].length()).trim());
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    host.waitFor(Duration.ofMillis((long) (1000 * (words.length > 1 ? Double.parseDouble(words[1]) : 1))));
                    break;
                case "open":
                    Intent intent = new Intent(host.app(), Class.forName(words[1]));
                    for (int i = 2; i < words.length; i++) {
                        String key = words[i].substring(0, words[i].indexOf('='));
                        String value = words[i].substring(words[i].indexOf('=') + 1);
                        if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                        else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                        else intent.putExtra(key, value);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    host.open(intent);
                    break;
                case "screen":
                    break;
                default:
                    throw new IllegalArgumentException("unknown line: " + words[0]);
            }
        }
    }
}
