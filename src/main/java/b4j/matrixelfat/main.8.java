/*
 * A JavaFX application class whose static fields hold the shared window, SQLite connection, query
 * cursor and table views that every routine here reads and writes. A resumable routine reloads the
 * documents with stato = 1 into a second table and an index-keyed map, pausing briefly so the
 * interface can update. A log routine copies string-array entries from a list into a log table. A
 * guarded initializer runs the process-global setup of several modules once.
 */
package b4j.matrixelfat;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.PaginationWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TableViewWrapper;

import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

import java.util.Arrays;

import javafx.application.Application;

public class main extends Application {

	/**
	 * Each call to resume runs steps chosen by state until a Sleep returns or state reaches -1;
	 * catchState selects the step that handles an exception.
	 */
	public static class ResumableSub_PopolaInviate extends BA.ResumableSub {
		public ResumableSub_PopolaInviate(b4j.matrixelfat.main parent) {
			this.parent = parent;
		}
		b4j.matrixelfat.main parent;
		String _string1tv = "";
		String _string2tv = "";
		String _string3tv = "";
		String _string4tv = "";
		String _string5tv = "";
		String _string6tv = "";
		String _string7tv = "";
		String _string8tv = "";
		int _myid = 0;
		/**
		 * Zero-based key into _mapinviate that matches the row's position in tableview2.
		 */
		int _indmap = 0;
		int _i = 0;
		int step42;
		int limit42;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
			try {
				switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
// Clearing the map and table first keeps repeated loads from duplicating rows.
parent._btnvisuainviate.setVisible(Common.False);
parent._mapinviate.Clear();
_string1tv = "";
_string2tv = "";
_string3tv = "";
_string4tv = "";
_string5tv = "";
_string6tv = "";
_string7tv = "";
_string8tv = "";
parent._tableview2.getItems().Clear();
parent._tableview2.SetColumns(Common.ArrayToList(new String[]{"Id","Data","Sigla","Numero","Tipo","Importo","Cliente","NomeFile"}));
// The one-millisecond Sleep hands control back so the interface can redraw; resume then continues
// at state 20.
Common.Sleep(ba,this,(int) (1));
this.state = 20;
return;
case 20:
this.state = 1;
_myid = 0;
_indmap = 0;
_indmap = (int) (0);
if (true) break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
// load the documents already sent (stato = 1)
parent._litessql = "Select * from Documenti where stato = 1 ORDER by data, numero";
// If the query throws, the catch block below moves to state 5 and records the exception.
parent._cursordoc = parent._mysqllite.ExecQuery(parent._litessql);
parent._pagination1.setEnabled(Common.False);
parent._mainform.getRootPane().setMouseCursor(parent._fx.Cursors.WAIT);
Common.Sleep(ba,this,(int) (1));
this.state = 21;
return;
case 21:
this.state = 6;
;
if (true) break;

case 5:
// the query failed: stop here
this.state = 6;
this.catchState = 0;
return;

case 6:
this.state = 9;
this.catchState = 0;
;
// States 6 and 8 form the row loop: 6 advances the cursor, 8 reads one row and returns to 6, and
// once no rows remain state 9 runs.
if (parent._cursordoc.NextRow()) {
this.state = 8;
}
if (true) break;

case 8:
this.state = 6;
_myid = parent._cursordoc.GetInt("Id");
_string1tv = BA.NumberToString(_myid);
_string2tv = parent._cursordoc.GetString("data");
_string3tv = parent._cursordoc.GetString("sigla");
_string4tv = BA.NumberToString(parent._cursordoc.GetInt("numero"));
_string5tv = parent._cursordoc.GetString("tipo");
_string6tv = BA.NumberToString(parent._cursordoc.GetDouble("importo"));
_string7tv = parent._cursordoc.GetString("ragsoc");
_string8tv = parent._cursordoc.GetString("nomefile");
// The table row and the map entry are separate arrays holding the same eight strings, so the third
// document read is stored under key 2.
parent._tableview2.getItems().Add(new String[]{_string1tv,_string2tv,_string3tv,_string4tv,_string5tv,_string6tv,_string7tv,_string8tv});
parent._mapinviate.Put((Object)(_indmap),(Object)(new String[]{_string1tv,_string2tv,_string3tv,_string4tv,_string5tv,_string6tv,_string7tv,_string8tv}));
_indmap = (int) (_indmap+1);
if (true) break;

case 9:
this.state = 10;
parent._tableview1.setSingleCellSelection(Common.False);
// Id and NomeFile stay in every row and in the map, but their columns are hidden.
parent._tableview2.SetColumnVisible((int) (0),Common.False);
parent._tableview2.SetColumnWidth((int) (1),Common.DipToCurrent((int) (80)));
parent._tableview2.SetColumnWidth((int) (2),Common.DipToCurrent((int) (40)));
parent._tableview2.SetColumnWidth((int) (3),Common.DipToCurrent((int) (100)));
parent._tableview2.SetColumnWidth((int) (4),Common.DipToCurrent((int) (80)));
parent._tableview2.SetColumnWidth((int) (5),Common.DipToCurrent((int) (100)));
parent._tableview2.SetColumnWidth((int) (6),Common.DipToCurrent((int) (300)));
parent._tableview2.SetColumnVisible((int) (7),Common.False);
if (true) break;

case 10:
// only the "Numero" column stays sortable
this.state = 19;
step42 = 1;
// States 22, 13, 15 and 23 walk i from 0 to the column count minus one; with eight columns limit42
// is 7.
limit42 = (int) (parent._tableview2.getColumnsCount()-1);
_i = (int) (0) ;
this.state = 22;
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
// Index 3 is the fourth column set above, so it is the only one whose sorting is left unchanged.
if (_i!=3) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
parent._tableview2.SetColumnSortable(_i,Common.False);
if (true) break;

case 18:
this.state = 23;
;
if (true) break;

case 19:
this.state = -1;
;
// Pagination and the normal cursor are restored only after the column loop, and the routine ends
// after one more short Sleep.
parent._pagination1.setEnabled(Common.True);
parent._mainform.getRootPane().setMouseCursor(parent._fx.Cursors.DEFAULT);
Common.Sleep(ba,this,(int) (1));
this.state = 24;
return;
case 24:
this.state = -1;
;
if (true) break;

case 22:
this.state = 19;
if ((step42 > 0 && _i <= limit42) || (step42 < 0 && _i >= limit42)) this.state = 12;
if (true) break;

case 23:
this.state = 22;
_i = (int) (_i + step42 );
if (true) break;
}
} catch (Exception e) {
// catchState 0 means no handler is active, so the exception propagates to the caller.
if (this.catchState == 0) throw e;
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
public static BA ba = new FxBA("b4j.matrixelfat", "b4j.matrixelfat.main", null);
public static JFX _fx;
	public static Form _mainform;
public static Map _mapinviate;
public static List _lfrase;
public static SQL _mysqllite;
public static SQL.ResultSetWrapper _cursordoc;
public static String _litessql;
public static PaginationWrapper _pagination1;
public static TableViewWrapper _tableview1;
public static TableViewWrapper _tableview2;
public static ButtonWrapper _btnvisuainviate;
public static TableViewWrapper _tblvlogs;

/**
 * Appends every entry of _lfrase to _tblvlogs, using only the first four elements of each entry.
 */
public static String  _popolalogs() throws Exception{
int _i = 0;
String[] _s = null;
try {
{
final int step4 = 1;
final int limit4 = (int) (_lfrase.getSize()-1) ;
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_s = new String[(int) (0)];
Arrays.fill(_s,"");
_s = (String[]) (_lfrase.Get(_i));
// An entry that is not a String array, or one with fewer than four elements, throws here; rows
// added before it remain in the table.
_tblvlogs.getItems().Add(new String[]{_s[(int) (0)],_s[(int) (1)],_s[(int) (2)],_s[(int) (3)]});
 }
};
} 
       catch (Exception e8) {
			ba.setLastException(e8);
// Any exception during the copy shows this message and the method still returns an empty string.
_fx.Msgbox(_mainform,"Registro vuoto","Segnalazione");
 };
return "";
}

public static void initializeProcessGlobals() {
    // The flag makes later calls do nothing, so each module's globals are set up once.
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        dateutils._process_globals();
paper_static._process_globals();
pageorientation_static._process_globals();
printer_static._process_globals();
printerjob_static._process_globals();
main._process_globals();
b4xcollections._process_globals();
		
        } catch (Exception e) {
			// Checked exceptions are wrapped because this method declares none.
			throw new RuntimeException(e);
		}
    }
}
private static boolean processGlobalsRun;
}
