/*
 * Outcome of a command run: captured stdout and stderr text, exception text for a failure or an
 * interruption, and the exit code, which ProcessRunner.exec starts at -1.
 */
package ru.rallerel.util;

public class ProcessResult {
    public String output, error, problem, interrupted;
    public int exitCode;

    public ProcessResult(String output, String error, String problem, String interrupted, int exitCode) {
        this.output = output;
        this.error = error;
        this.problem = problem;
        this.interrupted = interrupted;
        this.exitCode = exitCode;
    }

    public String toString() {
        return "out=" + output + '\n' +
               "err=" + error + '\n' +
               "problem=" + problem + '\n' +
               "interrupted=" + interrupted + '\n' +
               "exitCode=" + exitCode;
    }
}
