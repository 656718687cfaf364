/*
 * Stand-in for the B4J runtime's TableViewWrapper: a TableView whose rows are Object[] (a cell is
 * a node shown as is, or a value shown as text), its columns, selection and events.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.application.Platform;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.Region;

public class TableViewWrapper extends NodeWrapper<TableView<Object[]>> {
	@Override
	void bind(BA ba, String eventName) {
		super.bind(ba, eventName);
		TableView<Object[]> table = getObject();
		if (ba.subExists(eventName + "_selectedrowchanged")) {
			table.getSelectionModel().selectedIndexProperty().addListener((p, o, n) -> {
				int row = n.intValue();
				raiseLater(ba, table, eventName + "_selectedrowchanged", row, row >= 0 ? table.getItems().get(row) : null);
			});
		}
		if (ba.subExists(eventName + "_selectedcellchanged")) {
			table.getFocusModel().focusedCellProperty().addListener((p, o, cell) -> {
				int row = cell == null ? -1 : cell.getRow();
				int col = cell == null || cell.getTableColumn() == null ? -1 : table.getColumns().indexOf(cell.getTableColumn());
				Object value = value(table, row, col);
				// only a selected cell counts: the focus that the table puts on row 0 when rows are added does not
				Platform.runLater(() -> {
					if (row < 0 || table.getSelectionModel().isSelected(row)) {
						ba.raiseEvent(table, eventName + "_selectedcellchanged", row, col, value);
					}
				});
			});
		}
	}

	private static Object value(TableView<Object[]> table, int row, int col) {
		if (row < 0 || row >= table.getItems().size() || col < 0) {
			return null;
		}
		Object[] values = table.getItems().get(row);
		return col < values.length ? values[col] : null;
	}

	/** The table's own rows: changes show at once. */
	public List getItems() {
		List items = new List();
		items.setObject(getObject().getItems());
		return items;
	}

	/** Replaces the columns with one per title; column i shows element i of each row. */
	public void SetColumns(List titles) {
		getObject().getColumns().clear();
		for (int i = 0; i < titles.getSize(); i++) {
			int index = i;
			TableColumn<Object[], Object> column = new TableColumn<>(String.valueOf(titles.Get(i)));
			column.setCellValueFactory(
					c -> new ReadOnlyObjectWrapper<>(index < c.getValue().length ? c.getValue()[index] : null));
			column.setCellFactory(c -> new Cell());
			getObject().getColumns().add(column);
		}
	}

	/** Shows a node cell as its graphic, stretched over the cell, and any other value as text. */
	private static class Cell extends TableCell<Object[], Object> {
		@Override
		protected void updateItem(Object item, boolean empty) {
			super.updateItem(item, empty);
			if (empty || item == null) {
				setText(null);
				setGraphic(null);
			} else if (item instanceof Node) {
				setText(null);
				setGraphic((Node) item);
			} else {
				setGraphic(null);
				setText(String.valueOf(item));
			}
		}

		@Override
		protected void layoutChildren() {
			super.layoutChildren();
			if (getGraphic() instanceof Region) {
				getGraphic().resizeRelocate(snappedLeftInset(), snappedTopInset(),
						getWidth() - snappedLeftInset() - snappedRightInset(),
						getHeight() - snappedTopInset() - snappedBottomInset());
			}
		}
	}

	public void SetColumnVisible(int index, boolean visible) {
		getObject().getColumns().get(index).setVisible(visible);
	}

	public void SetColumnWidth(int index, double width) {
		getObject().getColumns().get(index).setPrefWidth(width);
	}

	public void SetColumnSortable(int index, boolean sortable) {
		getObject().getColumns().get(index).setSortable(sortable);
	}

	public int getColumnsCount() {
		return getObject().getColumns().size();
	}

	public int getSelectedRow() {
		return getObject().getSelectionModel().getSelectedIndex();
	}

	public Object[] getSelectedRowValues() {
		return getObject().getSelectionModel().getSelectedItem();
	}

	/** True selects single cells, false whole rows. */
	public void setSingleCellSelection(boolean single) {
		getObject().getSelectionModel().setCellSelectionEnabled(single);
	}
}
