/*
 * Entry point that creates a ChooseManager and calls its chooseManager method.
 */
package soldelio.gui;

/**
 * Hauptprogramm.
 */
public class Main {
	/**
	 * Aufruf des ChooseManagers.
	 */
	public static void main(final String[] args) {
		ChooseManager chma = new ChooseManager();
		chma.chooseManager();
	}
}
