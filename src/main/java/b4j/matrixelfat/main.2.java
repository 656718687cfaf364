/*
 * Handles three button events of a JavaFX window that lists documents from a SQLite table:
 * clearing one of three log files, sending or marking the selected documents, and deleting one
 * document. The handlers share static state: the form and its controls, the database connection
 * and its cursor, the log file handles and the lists of rows to send. The two long handlers run as
 * resumable state machines. Their resume method steps through numbered states and returns at each
 * Sleep or WaitFor, and ba re-enters it later at the state set just before that return.
 */
package b4j.matrixelfat;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaginationWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;

public class main extends Application {
	
	/**
	 * Passed to every resume, Sleep and WaitFor call, so all handlers run on this one FxBA.
	 */
	public static BA ba = new FxBA("b4j.matrixelfat", "b4j.matrixelfat.main", null);
	public static JFX _fx;
	public static Form _mainform;
	public static String _myurl;
	public static boolean _flagvariadainviare;
	/**
	 * Each value is an Object[] whose element 0 is a CheckBox and element 1 a Label holding a
	 * Documenti Id; the send handler walks it by index with GetValueAt.
	 */
	public static Map _mapdainviare;
	public static boolean _esitobool;
	/**
	 * Holds the last Msgbox2 answer; the send handler reads it again after its loop to choose
	 * between sending and marking, so no other dialog may overwrite it in between.
	 */
	public static int _esitoint;
	/**
	 * Kept open on log_apk; the clear handler closes it before deleting that file and reopens it
	 * afterwards.
	 */
	public static RandomAccessFile _owa;
	/**
	 * Kept open on log_job in the same way.
	 */
	public static RandomAccessFile _owj;
	/**
	 * Kept open on log_system in the same way.
	 */
	public static RandomAccessFile _ows;
	public static String _wj;
	/**
	 * Filled with one "Doc. <numero> del <data>" line per sent document and reinitialized at the
	 * start of each send.
	 */
	public static List _mylistrighe;
	/**
	 * File names of the documents being sent, in the same order as _mylistrighe; both lists go to
	 * _sendemail.
	 */
	public static List _mylistallegati;
	public static SQL _mysqllite;
	/**
	 * Shared by the handlers; the delete handler closes it before reusing it.
	 */
	public static SQL.ResultSetWrapper _cursordoc;
	public static String _litessql;
	public static B4XViewWrapper.XUI _xui;
	public static PaginationWrapper _pagination1;
	public static TextInputControlWrapper.TextFieldWrapper _txtposizionearchivi1;
	public static TableViewWrapper _tableview1;
	public static ComboBoxWrapper _cbxlogs;

	public static void _btnazzeralog_mousepressed(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
		new ResumableSub_BtnAzzeraLog_MousePressed(null, _eventdata).resume(ba, null);
	}

	/**
	 * Clears the log picked in _cbxlogs after a confirmation. States 5, 14 and 23 each test one
	 * combo index, and only the matching branch runs. Each branch closes the handle, deletes the
	 * file, and then either reopens the handle or overwrites the file with an empty list.
	 */
	public static class ResumableSub_BtnAzzeraLog_MousePressed extends BA.ResumableSub {
		main parent;
		NodeWrapper.MouseEventWrapper _eventdata;

		public ResumableSub_BtnAzzeraLog_MousePressed(main parent, NodeWrapper.MouseEventWrapper _eventdata) {
			this.parent = parent;
			this._eventdata = _eventdata;
		}

		/**
		 * An empty list, written over a log file that could not be deleted so that it ends up with
		 * no lines.
		 */
		List _listazz = null;
		int _isa = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			// Each case sets the next state and then continues or returns; state -1 ends the
			// routine.
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						// The second button text is empty, so the dialog offers only the confirm
						// and no buttons.
						_esitoint = JFX.Msgbox2(_mainform, "Conferma ?", "Conferma cancellazione", "Si", "", "no",
								JFX.MSGBOX_CONFIRMATION);
						continue;
					case 1:
						state = 4;
						// -2: the user answered "no"
						if (_esitoint == -2) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						return;
					case 4:
						state = 5;
						_listazz = new List();
						_listazz.Initialize();
						continue;
					// entry 2 of the combo: system log
					case 5:
						state = 14;
						// Example: with index 2 selected, state 5 goes to 7 and later reaches 14;
						// states 14 and 23 fail their tests, so only log_system is cleared.
						if (_cbxlogs.getSelectedIndex() == 2) {
							state = 7;
						}
						continue;
					case 7:
						state = 8;
						// Closing first releases the file, so the delete can succeed and the
						// handle can later be reopened on a new file.
						_ows.Close();
						_esitobool = File.Delete(B4XViewWrapper.XUI.getDefaultFolder(), "log_system");
						continue;
					case 8:
						state = 13;
						if (!_esitobool) {
							state = 10;
							continue;
						}
						state = 12;
						continue;
					case 10:
						// the file could not be deleted: empty it instead
						state = 13;
						File.WriteList(B4XViewWrapper.XUI.getDefaultFolder(), "log_system", _listazz);
						continue;
					case 12:
						state = 13;
						// ReadOnly false reopens the handle for writing on the name that was just
						// deleted.
						_ows.Initialize(B4XViewWrapper.XUI.getDefaultFolder(), "log_system", false);
						continue;
					case 13:
						state = 14;
						continue;
					// entry 1 of the combo: apk log
					case 14:
						state = 23;
						if (_cbxlogs.getSelectedIndex() == 1) {
							state = 16;
						}
						continue;
					case 16:
						state = 17;
						_owa.Close();
						_esitobool = File.Delete(B4XViewWrapper.XUI.getDefaultFolder(), "log_apk");
						continue;
					case 17:
						state = 22;
						if (!_esitobool) {
							state = 19;
							continue;
						}
						state = 21;
						continue;
					case 19:
						state = 22;
						File.WriteList(B4XViewWrapper.XUI.getDefaultFolder(), "log_apk", _listazz);
						continue;
					case 21:
						state = 22;
						_owa.Initialize(B4XViewWrapper.XUI.getDefaultFolder(), "log_apk", false);
						continue;
					case 22:
						state = 23;
						continue;
					// entry 0 of the combo: job log
					case 23:
						state = 32;
						if (_cbxlogs.getSelectedIndex() == 0) {
							state = 25;
						}
						continue;
					case 25:
						state = 26;
						_owj.Close();
						_esitobool = File.Delete(B4XViewWrapper.XUI.getDefaultFolder(), "log_job");
						continue;
					case 26:
						state = 31;
						if (!_esitobool) {
							state = 28;
							continue;
						}
						state = 30;
						continue;
					case 28:
						state = 31;
						File.WriteList(B4XViewWrapper.XUI.getDefaultFolder(), "log_job", _listazz);
						continue;
					case 30:
						state = 31;
						_owj.Initialize(B4XViewWrapper.XUI.getDefaultFolder(), "log_job", false);
						continue;
					case 31:
						state = 32;
						continue;
					case 32:
						state = -1;
						// Hands control back to the UI for one cycle; ba resumes the routine at
						// state 33.
						Common.Sleep(ba, this, 1);
						state = 33;
						return;
					case 33:
						// reselect the same entry so that the shown log is reloaded
						state = -1;
						_isa = 0;
						_isa = _cbxlogs.getSelectedIndex();
						// Setting -1 first makes the next call a real change, even though the
						// index is the same as before.
						_cbxlogs.setSelectedIndex(-1);
						_cbxlogs.setSelectedIndex(_isa);
						continue;
					default:
						continue;
				}
			}
		}
	}

	public static String _btncancellainvio_mousepressed(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
		return "";
	}

	public static void _btnconfermainvio_mousepressed(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
		new ResumableSub_BtnConfermaInvio_MousePressed(null, _eventdata).resume(ba, null);
	}

	/**
	 * Sends or marks the checked documents inside one SQLite transaction. After the confirmation
	 * it sets Documenti.stato to 1 for each checked row, collects a line and file name, and copies
	 * the file from Dainviare to Inviate. Then it either commits and deletes the originals, or
	 * rolls back and deletes the copies. _listrollback records every copied name so that either
	 * cleanup can undo the copies.
	 */
	public static class ResumableSub_BtnConfermaInvio_MousePressed extends BA.ResumableSub {
		main parent;
		NodeWrapper.MouseEventWrapper _eventdata;

		public ResumableSub_BtnConfermaInvio_MousePressed(main parent, NodeWrapper.MouseEventWrapper _eventdata) {
			this.parent = parent;
			this._eventdata = _eventdata;
		}

		List _listrollback = null;
		int _i = 0;
		CheckboxWrapper _chk1 = null;
		Object[] _k1 = null;
		LabelWrapper _s1 = null;
		String _s2 = "";
		String _s3 = "";
		boolean _success = false;
		/**
		 * step/limit pairs hold each for-loop's bounds, computed once when the loop starts.
		 */
		int step12;
		int limit12;
		int step49;
		int limit49;
		int step56;
		int limit56;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								return;
							case 0:
								state = 1;
								continue;
							case 1:
								state = 6;
								// nothing to send
								if (_mapdainviare.getSize() <= 0) {
									state = 3;
								}
								continue;
							case 3:
								state = 6;
								return;
							case 6:
								state = 7;
								_esitoint = JFX.Msgbox2(_mainform, "Vuoi inviare i documenti selezionati ?",
										"Invio documenti", "Si", "Segna solo come inviati", "NO",
										JFX.MSGBOX_CONFIRMATION);
								continue;
							case 7:
								state = 12;
								// -2: the user answered "NO"
								if (_esitoint == -2) {
									state = 9;
								}
								continue;
							case 9:
								state = 12;
								return;
							case 12:
								state = 13;
								_mylistrighe.Initialize();
								_mylistallegati.Initialize();
								_listrollback = new List();
								_listrollback.Initialize();
								_pagination1.setEnabled(false);
								_mainform.getRootPane().setMouseCursor(JFX.Cursors.WAIT);
								// The one-cycle pause lets the disabled pagination and wait cursor
								// show before the work starts; state 50 then opens the
								// transaction.
								Common.Sleep(ba, this, 1);
								state = 50;
								return;
							case 13:
								state = 30;
								step12 = 1;
								// The bound is fixed here: with 3 entries, limit12 is 2 and _i
								// takes 0, 1, 2.
								limit12 = _mapdainviare.getSize() - 1;
								_i = 0;
								state = 51;
								continue;
							case 15:
								// each value holds the row controls: [0] check box, [1] label with the document id
								state = 16;
								_chk1 = new CheckboxWrapper();
								_k1 = (Object[]) _mapdainviare.GetValueAt(_i);
								_chk1.setObject((CheckBox) _k1[0]);
								continue;
							case 16:
								state = 29;
								if (_chk1.getChecked()) {
									state = 18;
								}
								continue;
							case 18:
								state = 19;
								continue;
							case 19:
								state = 28;
								// Any exception thrown in states 21 to 25 jumps to state 27, which
								// only logs it; the loop then moves on to the next row.
								catchState = 27;
								state = 21;
								continue;
							case 21:
								state = 22;
								catchState = 27;
								_s1 = new LabelWrapper();
								_s2 = "";
								_s3 = "";
								_s1.setObject((Label) _k1[1]);
								_litessql = "UPDATE Documenti SET stato = 1 where Id = ?";
								_mysqllite.ExecNonQuery2(_litessql, Common.ArrayToList(new Object[] {_s1.getText()}));
								_litessql = "Select * from Documenti where Id = ?";
								_cursordoc = _mysqllite.ExecQuery2(_litessql, Common.ArrayToList(new Object[] {_s1.getText()}));
								continue;
							case 22:
								state = 25;
								if (_cursordoc.NextRow()) {
									state = 24;
								}
								continue;
							case 24:
								state = 22;
								_s2 = _cursordoc.GetString("nomefile");
								_s3 = "Doc. " + BA.NumberToString(_cursordoc.GetInt("numero")) + " del "
										+ _cursordoc.GetString("data") + "\n";
								_mylistallegati.Add(_s2);
								_mylistrighe.Add(_s3);
								continue;
							case 25:
								state = 28;
								_listrollback.Add(_s2);
								File.Copy(_txtposizionearchivi1.getText() + "\\Dainviare", _s2,
										_txtposizionearchivi1.getText() + "\\Inviate", _s2);
								continue;
							case 27:
								state = 28;
								catchState = 0;
								Common.Log("DOc. Non Trovato");
								continue;
							case 28:
								state = 29;
								// Resetting catchState makes later exceptions leave resume instead
								// of being swallowed.
								catchState = 0;
								continue;
							case 29:
								state = 52;
								continue;
							case 30:
								state = 31;
								_success = false;
								continue;
							case 31:
								state = 36;
								// -1: send the documents, otherwise only mark them as sent
								if (_esitoint == -1) {
									state = 33;
									continue;
								}
								state = 35;
								continue;
							case 33:
								state = 36;
								_sendemail(_txtposizionearchivi1.getText() + "\\Inviate\\", _mylistrighe, _mylistallegati);
								// The routine stops until the smtp_messagesent event fires; state
								// 53 then reads its first argument as the success flag.
								Common.WaitFor("smtp_messagesent", ba, this, null);
								state = 53;
								return;
							case 35:
								state = 36;
								_success = true;
								continue;
							case 36:
								state = 49;
								if (_success) {
									state = 38;
									continue;
								}
								state = 44;
								continue;
							case 38:
								state = 39;
								// Commits the stato updates made in the loop.
								_mysqllite.TransactionSuccessful();
								continue;
							case 39:
								state = 42;
								step49 = 1;
								limit49 = _listrollback.getSize() - 1;
								_i = 0;
								state = 54;
								continue;
							case 41:
								// sent: remove the copies left in the outgoing folder
								state = 55;
								File.Delete(_txtposizionearchivi1.getText() + "\\Dainviare",
										BA.ObjectToString(_listrollback.Get(_i)));
								continue;
							case 42:
								state = 49;
								_flagvariadainviare = false;
								_popoladainviare(true);
								continue;
							case 44:
								state = 45;
								// Undoes the stato updates, so the documents keep their earlier
								// state.
								_mysqllite.Rollback();
								continue;
							case 45:
								state = 48;
								step56 = 1;
								limit56 = _listrollback.getSize() - 1;
								_i = 0;
								state = 56;
								continue;
							case 47:
								// not sent: remove the copies made in the sent folder
								state = 57;
								File.Delete(_txtposizionearchivi1.getText() + "\\Inviate",
										BA.ObjectToString(_listrollback.Get(_i)));
								continue;
							case 48:
								state = 49;
								continue;
							case 49:
								state = -1;
								_pagination1.setEnabled(true);
								_mainform.getRootPane().setMouseCursor(JFX.Cursors.DEFAULT);
								Common.Sleep(ba, this, 1);
								state = 58;
								return;
							case 50:
								state = 13;
								_mysqllite.BeginTransaction();
								continue;
							case 51:
								state = 30;
								if (step12 > 0 && _i <= limit12 || step12 < 0 && _i >= limit12) {
									state = 15;
								}
								continue;
							case 52:
								state = 51;
								_i = _i + step12;
								continue;
							case 53:
								state = 36;
								_success = (Boolean) result[0];
								continue;
							case 54:
								state = 42;
								if (step49 > 0 && _i <= limit49 || step49 < 0 && _i >= limit49) {
									state = 41;
								}
								continue;
							case 55:
								state = 54;
								_i = _i + step49;
								continue;
							case 56:
								state = 48;
								if (step56 > 0 && _i <= limit56 || step56 < 0 && _i >= limit56) {
									state = 47;
								}
								continue;
							case 57:
								state = 56;
								_i = _i + step56;
								continue;
							case 58:
								state = -1;
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					// catchState 0 means no handler is active, so the exception propagates;
					// otherwise the state machine jumps to the handler and records the exception.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Deletes the selected table row's document after a confirmation. It reads numero and data for
	 * the log message, deletes the Documenti row, and then removes the file from the DaInviare
	 * folder. If a database step throws, it shows a message and returns before the file is
	 * touched. If no row matches, numero stays 0 and data empty, so the log reads "Doc. 0 del
	 * cancellato dall'operatore.". It ends by reloading the list through _popoladainviare.
	 */
	public static String _btneliminadoc_mousepressed(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
		int numero = 0;
		String data = "";
		if (_tableview1.getSelectedRow() < 0) {
			return "";
		}
		_esitoint = JFX.Msgbox2(_mainform, "Conferma eliminazione ?", "Richiesta conferma cancellazione", "Si",
				BA.ObjectToString(Common.Null), "No", JFX.MSGBOX_CONFIRMATION);
		// -2: the user answered "No"
		if (_esitoint == -2) {
			return "";
		}
		Object[] selectedRowValues = _tableview1.getSelectedRowValues();
		// column 8 holds the file name, column 1 the document id
		LabelWrapper lblFile = new LabelWrapper();
		lblFile.setObject((Label) selectedRowValues[8]);
		LabelWrapper lblId = new LabelWrapper();
		lblId.setObject((Label) selectedRowValues[1]);
		try {
			_litessql = "Select * from Documenti where ID = ?";
			if (_cursordoc.IsInitialized()) {
				_cursordoc.Close();
			}
			_cursordoc = _mysqllite.ExecQuery2(_litessql, Common.ArrayToList(new Object[] {lblId.getText()}));
			if (_cursordoc.NextRow()) {
				numero = _cursordoc.GetInt("numero");
				data = _cursordoc.GetString("data");
			}
			_cursordoc.Close();
			_litessql = "Delete from Documenti where ID = ?";
			_mysqllite.ExecNonQuery2(_litessql, Common.ArrayToList(new Object[] {lblId.getText()}));
		} catch (Exception e) {
			ba.setLastException(e);
			JFX.Msgbox(_mainform, "Cancellazione non riuscita", "AVVISO");
			return "";
		}
		_myurl = _txtposizionearchivi1.getText() + "/DaInviare";
		File.Delete(_myurl, lblFile.getText());
		_scrivilog(_wj, "00", "Doc. " + BA.NumberToString(numero) + " del " + data + " cancellato dall'operatore.");
		_flagvariadainviare = false;
		_popoladainviare(true);
		return "";
	}
}
