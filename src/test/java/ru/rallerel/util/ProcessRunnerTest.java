package ru.rallerel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;

public class ProcessRunnerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** More standard error than a pipe holds, written before standard output closes. */
    @Test(timeout = 30000)
    public void commandFillingStandardErrorFirstStillFinishes() throws Exception {
        File script = folder.newFile("noisy.sh");
        FileWriter writer = new FileWriter(script);
        writer.write("head -c 200000 /dev/zero | tr '\\0' e >&2\necho done\n");
        writer.close();

        ProcessResult result = ProcessRunner.exec("sh " + script.getPath(), false);

        assertNull(result.problem);
        assertEquals(0, result.exitCode);
        assertEquals("done\n", result.output);
        assertEquals(200000, result.error.length());
    }
}
