package lib.data;

/**
 * An app shown by AppAdapter: its icon address and its Korean and English names.
 */
public class AppData {
	String imageIcon, nameKor, nameEng;

	public AppData(String imageIcon, String nameKor, String nameEng) {
		this.imageIcon = imageIcon;
		this.nameKor = nameKor;
		this.nameEng = nameEng;
	}

	public String getImageIcon() { return imageIcon; }
	public String getNameKor() { return nameKor; }
	public String getNameEng() { return nameEng; }
}
