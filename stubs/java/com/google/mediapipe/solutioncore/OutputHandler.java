// Stand-in for MediaPipe (com.google.mediapipe.solutioncore.OutputHandler): turns a graph's output packets into a result and hands it on.
package com.google.mediapipe.solutioncore;

import java.util.List;

public class OutputHandler<T extends SolutionResult> {
    public interface OutputConverter<T extends SolutionResult> {
        T convert(List packets);
    }

    private OutputConverter<T> converter;
    private ResultListener<T> listener;
    private ErrorListener errorListener;

    public void setOutputConverter(OutputConverter<T> converter) {
        this.converter = converter;
    }

    public void setResultListener(ResultListener<T> listener) {
        this.listener = listener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /** Converts the packets and gives the result to the listener; a failure goes to the error listener. */
    public void run(List packets) {
        try {
            T result = converter.convert(packets);
            if (listener != null) listener.run(result);
        } catch (RuntimeException e) {
            if (errorListener == null) throw e;
            errorListener.onError("Error occurs when getting MediaPipe solution result. " + e, e);
        }
    }
}
