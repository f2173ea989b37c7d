package app.media;

/**
 * 蓝牙操作失败：错误码与描述。
 */
public class ApiError {
    private final int code;
    private final String description;

    public ApiError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", description='" + description + "'}";
    }
}
