/*
 * Starts a GatewayServer on a copy of the shared test data in a given directory, after overwriting
 * chosen answer files. A test can change some replies this way without touching the shared data.
 * error builds the answer body for a failed call.
 */
package com.ixriren.bizbox.next.tab.board;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.stub.server.GatewayServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/** The server stand-in on a copy of the test data where some answers are replaced (error paths). */
public final class ServerData {

    private ServerData() {
    }

    /** Starts the server on a copy of the data in dir; pairs of (file path, answer) replace answers. */
    public static GatewayServer startWith(File dir, String... pathAndAnswer) throws IOException {
        // Files.walk visits each directory before its contents, so every directory exists before
        // files are copied into it.
        Path from = AppTestSupport.SERVER_DATA.toPath();
        Path to = dir.toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The relative path is resolved as a string, so it joins onto the target root even
                // if the two paths belong to different file systems.
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Arguments are read in pairs. With four arguments i takes 0 and 2, and a trailing path
        // without an answer is skipped.
        for (int i = 0; i + 1 < pathAndAnswer.length; i += 2) {
            Path target = to.resolve(pathAndAnswer[i]);
            // Creating the parent lets an answer go into a folder the copied data lacks.
            Files.createDirectories(target.getParent());
            Files.write(target, pathAndAnswer[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return new GatewayServer(dir, 0, new File("target/server-requests.log")).start();
    }

    /** An answer with the given result code and message. */
    public static String error(String code, String message) {
        // The result object is always empty; only the code and message vary.
        return "{\"resultCode\":\"" + code + "\",\"resultMessage\":\"" + message + "\",\"result\":{}}";
    }
}
