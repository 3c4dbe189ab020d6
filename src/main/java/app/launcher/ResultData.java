package app.launcher;

/**
 * One result, as a ResultListener or ResultCallback receives it.
 */
public class ResultData {
}
