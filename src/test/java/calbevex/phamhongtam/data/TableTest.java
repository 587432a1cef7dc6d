/*
 * Builds a small people table with a name column limited to length 5 and an age column. Each test
 * checks one rule of the data classes: how addRow validates input, how sort orders rows, how
 * deleteColumn works, how row mapping copies, and how setCell handles types.
 */
package calbevex.phamhongtam.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TableTest {

    private Table people(){
        ColumnCollection columns = new ColumnCollection();
        Column name = new Column("name", "java.lang.String");
        // This length is what cuts "Maximilian" down to "Maxim" in the first test.
        name.setLengthType(5);
        columns.addColumn(name);
        columns.addColumn(new Column("age", "java.lang.Integer"));
        Table table = new Table("people", columns);
        // The mixed case in bob, Carl and alice lets the sort test show that case is ignored:
        // ascending gives alice, bob, Carl.
        table.getRowCollection().addRow("bob", 30);
        table.getRowCollection().addRow("Carl", 9);
        table.getRowCollection().addRow("alice", 41);
        return table;
    }

    /**
     * Joins the values at one cell index down all rows with spaces, and trims the trailing space.
     */
    private String values(Table table, int index){
        StringBuilder text = new StringBuilder();
        for (Row row : table.getRowCollection()){
            text.append(row.getCell(index).getValue()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void addRowKeepsValidRowsRefusesOthersAndCutsStrings(){
        RowCollection rows = people().getRowCollection();
        // A row with too few cells, or with a number where the name column holds strings, is
        // expected to be refused. A string that is too long is kept but cut.
        rows.addRow("dan");
        rows.addRow(12, 30);
        rows.addRow("Maximilian", 50);
        assertEquals(4, rows.getCountRow());
        assertEquals("Maxim", rows.getRow(3).getCell(0).getValue());
    }

    @Test
    public void sortsByIndexAndByNameInBothDirections(){
        Table table = people();
        assertEquals("alice bob Carl", values(table.sort(0, SortType.ASC), 0));
        assertEquals("Carl bob alice", values(table.sort("name", SortType.DESC), 0));
        assertEquals("9 30 41", values(table.sort("age", SortType.ASC), 1));
        assertEquals("41 30 9", values(table.sort(1, SortType.DESC), 1));
        // Sorting by an unknown column name yields a table with no rows.
        assertEquals(0, table.sort("missing", SortType.ASC).getRowLength());
        // Sort returns a new table, so the original keeps its insertion order.
        assertEquals("bob Carl alice", values(table, 0));
    }

    @Test
    public void deleteColumnByNameRemovesTheColumnAndItsCells(){
        Table table = people();
        table.deleteColumn("name");
        assertEquals(1, table.getColumnLength());
        assertEquals("age", table.getColumnCollection().getColumn(0).getName());
        // Once the name column is removed, the ages sit at index 0.
        assertEquals("30 9 41", values(table, 0));
    }

    @Test
    public void rowMappingCopiesEachCell(){
        Row row = new Row();
        row.addCell("a", 1);
        Row copy = row.mapping();
        assertEquals(2, copy.getLengthCells());
        assertEquals("a", copy.getCell(0).getValue());
        assertEquals(1, copy.getCell(1).getValue());
        // The copy holds new cells, not the originals.
        assertNotSame(row.getCell(0), copy.getCell(0));
    }

    @Test
    public void setCellTakesTheSameTypeOrNull(){
        Row row = new Row();
        row.addCell("a", null);
        // An Integer cell is expected to be ignored where the cell holds a String. The null cell
        // at index 1 accepts 2, and null is accepted anywhere.
        row.setCell(0, new Cell(1));
        assertEquals("a", row.getCell(0).getValue());
        row.setCell(1, new Cell(2));
        row.setCell(0, new Cell(null));
        assertNull(row.getCell(0).getValue());
        assertEquals(2, row.getCell(1).getValue());
    }
}
