/*
 * Stores rows checked against a shared column list. Each added row must have one cell per column,
 * and each non-null value's runtime class name must equal its column's type; string values are cut
 * to the column's length. Sorting does not reorder this collection: it rebuilds a new collection
 * from the same Row objects through addRow and swaps within that copy. Text columns compare
 * without regard to case, numeric columns compare as doubles, and a row whose sort value is null
 * is never moved by a comparison.
 */
package calbevex.phamhongtam.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class RowCollection implements Iterable<Row>{

    protected ArrayList<Row> rowCollection = new ArrayList<>();
    protected ColumnCollection columnCollection ;

    private class RowCollectionIterator implements Iterator<Row>{
        int index =0;

        @Override
        public boolean hasNext() {
            if (index < rowCollection.size()){
                return true;
            }
            else return false;
        }

        @Override
        public Row next() {
            if (!hasNext())
                    throw new NoSuchElementException();

            return rowCollection.get(index++);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public RowCollection(ColumnCollection column){

        this.columnCollection = column;
    }

    public void addRow(Row row) {
        if (validateRow(row)) {
            for (int i = 0; i < row.getLengthCells(); i++) {
                if (row.getCell(i).getValue() != null) {
                    // The truncation below edits the caller's Cell in place before the row is
                    // stored.
                    String valueCell = row.getCell(i).getValue().toString();
                    if (columnCollection.getColumn(i).getType().equals("java.lang.String")) {

                            // For example, with length 3 the value "Hello" is stored as "Hel";
                            // with the default length of 0 any non-empty string becomes empty.
                            int lengthColumn = columnCollection.getColumn(i).getLengthType();
                            if (valueCell.length() > lengthColumn) {
                                    row.getCell(i).setValue(valueCell.substring(0, lengthColumn));
                            }
                    }
                }
            }
            rowCollection.add(row);
        }else {
            System.out.print("Invalid row");
        }
    }

    public void addRow(Object... objects) {
        Row row = new Row();
        // Row.addCell(Object...) wraps each argument in a new Cell, so validation applies here
        // just as it does for a row built by hand.
        row.addCell(objects);
        addRow(row);
    }

    public int getCountRow(){
        return rowCollection.size();
    }

    public Row getRow(int index){
        if (rowCollection != null && index < rowCollection.size() && index >=0){
            return rowCollection.get(index);
        }
        return null;
    }

    private Boolean  validateRow(Row row) {
        // A count mismatch fails before any cell is read, which keeps getCell below inside bounds.
        if (row.getLengthCells() != columnCollection.getLength()) {
            return false;
        }
        for (int i = 0; i < columnCollection.getLength(); i++) {

            Cell cell = row.getCell(i);
            String typeName = "";
            // Null values pass for any column type; types match only by exact class name, so an
            // Integer in a Double column fails.
            if (cell != null && cell.getValue() != null) {
                typeName = cell.getValue().getClass().getName();
                if (!typeName.equals(columnCollection.getColumn(i).getType())) {
                    return false;
                }
            }
        }
        return true;
    }

    public RowCollection sort(int indexColumn, SortType sortType) {
        // Starts empty, so an out-of-range index returns a collection with no rows rather than a
        // copy of this one.
        RowCollection rows = new RowCollection(columnCollection);
        if (indexColumn < columnCollection.getLength() && indexColumn >= 0) {
            // mapping re-adds the same Row objects to a new list, so the swaps below leave this
            // collection's order unchanged while the rows themselves are shared.
            rows = this.mapping();
            if(columnCollection.getColumn(indexColumn).getType().equals("java.lang.String") || columnCollection.getColumn(indexColumn).getType().equals("java.lang.Character")) {
                // For each i, every later row j is compared with the row now at i and swapped in
                // when it belongs first; for example, ASC with "b" then "A" swaps, since "b"
                // compares greater when case is ignored.
                for (int i = 0; i < rows.getCountRow() - 1; i++) {
                    for (int j = i + 1; j < rows.getCountRow(); j++) {
                        Object o1 = rows.getRow(i).cells.get(indexColumn).getValue();
                        Object o2 = rows.getRow(j).cells.get(indexColumn).getValue();
                        if (o1 != null && o2 != null) {
                            String t1 = o1.toString();
                            String t2 = o2.toString();

                            if (SortType.DESC == sortType) {
                                if (t1.compareToIgnoreCase(t2) < 0) {
                                    rows.swap(i, j);
                                }
                            } else if (SortType.ASC == sortType) {
                                if (t1.compareToIgnoreCase(t2) > 0) {
                                    rows.swap(i, j);
                                }
                            }
                        }
                    }
                }
                return rows;
            }else if(columnCollection.getColumn(indexColumn).getType().equals("java.lang.Double") || columnCollection.getColumn(indexColumn).getType().equals("java.lang.Integer") || columnCollection.getColumn(indexColumn).getType().equals("java.lang.Float")) {
                for (int i = 0; i < rows.getCountRow() - 1; i++) {
                    for (int j = i + 1; j < rows.getCountRow(); j++) {
                        Object o1 = rows.getRow(i).cells.get(indexColumn).getValue();
                        Object o2 = rows.getRow(j).cells.get(indexColumn).getValue();
                        if (o1 != null && o2 != null) {
                            // Parsing toString to double orders numbers by value: Integer 10 and 9
                            // compare as 10.0 > 9.0, where text order would put "10" first.
                            Double t1 = Double.parseDouble(o1.toString());
                            Double t2 = Double.parseDouble(o2.toString());

                            if (SortType.DESC == sortType) {
                                if (t1 < t2) {
                                    rows.swap(i, j);
                                }
                            } else if (SortType.ASC == sortType) {
                                if (t1 > t2) {
                                    rows.swap(i, j);
                                }
                            }
                        }
                    }
                }
                return  rows;
            }
        }else {
            System.out.print("Out of index column");
        }
        // Reached with the empty collection for an out-of-range index, or with the unsorted copy
        // for any other column type.
        return  rows;
    }

    public RowCollection sort(String nameColumn, SortType sortType) {
        int index = -1;
        for (int i =0;i < columnCollection.getLength() ; i++ ){
            // The first matching name wins; an unknown name leaves -1, which the index overload
            // reports as out of range and answers with an empty collection.
            if (columnCollection.getColumn(i).getName().equals(nameColumn)){
                index = i;
                i = columnCollection.getLength();
            }
        }
        return sort(index,sortType);
    }



    /**
     * Works on this collection's own list; both indexes must be in range or ArrayList throws.
     */
    public void swap(int indexI, int indexJ) {
        Row tempRow = rowCollection.get(indexI);
        rowCollection.set(indexI, rowCollection.get(indexJ));
        rowCollection.set(indexJ, tempRow);
    }

    public RowCollection mapping(){
        RowCollection rowCollection = new RowCollection(columnCollection);
        for (int i = 0; i < this.rowCollection.size(); i++) {
            // Each row passes through addRow again, so it is validated and truncated again against
            // the current columns.
            rowCollection.addRow(this.rowCollection.get(i));
        }
        return rowCollection;
    }

    public void removeAt(int indexRow){
        if (indexRow >= 0 && indexRow < rowCollection.size()){
            rowCollection.remove(indexRow);
        }
    }


    @Override
    public Iterator<Row> iterator() {
        return new RowCollectionIterator();
    }
}
