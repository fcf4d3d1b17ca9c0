package app.time

/**
 * Exception that is thrown when a date-time value contains an invalid argument.
 */
public class DateTimeArgumentException : IllegalArgumentException {
	/** Creates an instance of the [DateTimeArgumentException] class using the provided [message]. */
	public constructor(message: String) : super(message)

	/** Creates an instance of the [DateTimeArgumentException] class using the provided [message] and [cause]. */
	public constructor(message: String, cause: Exception) : super(message, cause)

	/** Creates an instance of the [DateTimeArgumentException] class using the provided [message]; [kind] is not used. */
	public constructor(message: String?, kind: Int) : super(message)

	/** Creates an instance of the [DateTimeArgumentException] class using the provided [message] and [cause]. */
	public constructor(message: String?, cause: Throwable?) : super(message, cause)

	/** Creates an instance of the [DateTimeArgumentException] class using the provided [cause]. */
	public constructor(cause: Throwable?) : super(cause)
}
