/*
 * Callback that receives a ResultData through onResult.
 */
package app.launcher;

public interface ResultCallback {

    void onResult(ResultData result);
}
