/*
 * Stand-in for the B4X runtime's B4XViewWrapper, only its XUI part: the program's data folder.
 */
package anywheresoftware.b4a.objects;

public class B4XViewWrapper {
	public static class XUI {
		private static String dataFolder;

		/** Fixes the data folder as the named folder under the user's home, creating it. */
		public void SetDataFolder(String name) {
			java.io.File folder = new java.io.File(System.getProperty("user.home"), name);
			folder.mkdirs();
			dataFolder = folder.getAbsolutePath();
		}

		public static String getDefaultFolder() {
			return dataFolder;
		}
	}
}
