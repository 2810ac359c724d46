package soldelio.core;

import javax.swing.JOptionPane;

/**
 * This exception is thrown by all classes in the mouskids project in order to signal exceptions like syntax errors etc.
 */
public class SoldelioProtocolException extends Exception {
		
	private static final long serialVersionUID = -1548087022376862737L;

	/**
	 * Default constructor.
	 */
	public SoldelioProtocolException() {
		
	}

	/**
	 * Generates an exception with the specified detail message and nested exception.
	 * @param message - the detail message.
	 * @param cause - the nested exception.
	 */
	public SoldelioProtocolException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Generates an exception with the specified detail message.
	 * @param message - the detail message.
	 */
	public SoldelioProtocolException(String message) {
		super(message);
	}

	/**
	 * Generates an exception with the specified nested exception.
	 * @param cause - the nested exception.
	 */
	public SoldelioProtocolException(final Throwable cause) {
		super(cause);
	}
	
	/**
	 * Shows an exception dialog and ends the program. 
	 * @param message - the detail message.
	 * @param cause - the nested exception.
	 */
	private void exception(String message, Throwable cause) {
		JOptionPane.showMessageDialog(null, "An exception has been thrown: \n\n" + message + " " + cause, "SoldeLioException" , JOptionPane.ERROR_MESSAGE);
		System.exit(0);
	}

	

}
