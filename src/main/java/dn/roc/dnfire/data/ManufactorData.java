/*
 * Holds a saler string, an int id that reads 0 when unset, and the character and mobile lists of
 * strings.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class ManufactorData {
 
	private String saler;
	private int id;
	private List<String> character;
	private List<String> mobile;

	public String getSaler() {
		return saler;
	}

	public int getId() {
		return id;
	}

	public List<String> getCharacter() {
		return character;
	}

	public List<String> getMobile() {
		return mobile;
	}

}
