/*
 * A close-code exception whose constructors all pass the fixed code 1002 to CloseCodeException.
 */
package app.media;

/**
 * 关闭状态码 1002 对应的异常
 * 
 */
public final class ProtocolErrorException extends CloseCodeException {

	private static final long serialVersionUID = -1426533877490484964L;

	public ProtocolErrorException() {
		super(1002); // 表示网络通信协议出现错误
	}
	public ProtocolErrorException(String message) {
		super(1002, message); // 表示网络通信协议出现错误
	}
	public ProtocolErrorException(String message, Throwable cause) {
		super(1002, message, cause); // 表示网络通信协议出现错误
	}
	public ProtocolErrorException(Throwable cause) {
		super(1002, cause); // 表示网络通信协议出现错误
	}
}
