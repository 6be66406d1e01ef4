/*
 * Static getters returning selected string and drawable ids from wellario.core.R, so callers
 * obtain them without referencing R directly.
 */
package wellario.core;

public class ResourceManager {
	
	public static int getTellID()
	{
		return R.string.tell;
	}
	
	public static int getNoID()
	{
		return R.string.no;
	}
	
	public static int getYesID()
	{
		return R.string.yes;
	}

	public static int getSearchID() {
		return R.string.search;
	}
	
	public static int getGoID() {
		return R.string.go;
	}
	
	public static int getEmailIconID () {
		return R.drawable.ic_email;
	}

	public static int getSearchResultID() {
		return R.string.searchresult;
	}

	/**
	 * Returns the id of the string resource named list.
	 */
	public static int getCategoryID() {
		return R.string.list;
	}

}
