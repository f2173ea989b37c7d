package app.media;

/**
 * The device's upgrade-progress notice (opCode 232); the app's answer is kept in response.
 */
public final class CounterMessage extends BaseRequest<CounterParam, CommonResponse> {
    public CounterMessage(CounterParam param) {
        super(232, CounterMessage.class.getSimpleName(), param);
    }
}
