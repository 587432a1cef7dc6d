/*
 * Pairs a table name with a column list and a row collection built over that same column list.
 * Sorting returns a new Table with the same name and columns, and it installs the sorted rows only
 * if setRowCollection accepts them. Deleting a column removes it and the matching cell from every
 * row, so the two stay aligned.
 */
package calbevex.phamhongtam.data;

public class Table {
    private String name;
    private ColumnCollection columnCollection;
    private RowCollection rowCollection;

    public Table(String name,ColumnCollection columnCollection){
        this.name = name;
        this.columnCollection = columnCollection;
        // The row collection holds the same ColumnCollection object, so column changes made
        // through this table also apply to its row validation.
        rowCollection = new RowCollection(this.columnCollection);
    }

    public String getName(){
        return this.name;
    }

    public int getColumnLength(){
        if (columnCollection == null ) return 0;
        return this.columnCollection.getLength();
    }

    public int getRowLength(){
        if (this.rowCollection == null ) return 0;
        return this.rowCollection.getCountRow();
    }

    public ColumnCollection getColumnCollection(){
        return this.columnCollection;
    }

    public RowCollection getRowCollection(){
        return this.rowCollection;
    }

    public Table sort(int indexColumn, SortType sortType){
        Table table = new Table(this.name,columnCollection);
        table.setRowCollection(this.rowCollection.sort(indexColumn, sortType));
        return table;
    }

    public Table sort(String nameColumn,SortType sortType){
        Table table = new Table(this.name,columnCollection);
        table.setRowCollection(this.rowCollection.sort(nameColumn, sortType));
        return table;
    }

    public void setRowCollection(RowCollection rows){
        // Rejected rows leave the current collection in place; for a sorted copy, an empty result
        // keeps the fresh empty collection the constructor made.
        if (validate(rows) ){
            this.rowCollection = rows;
        }
    }

    private Boolean validate(RowCollection rows){
        // Only the first row is checked, and an empty collection is always rejected.
        if (rows.getCountRow() > 0){
            Row row = rows.getRow(0);
            if (row.getLengthCells() ==  columnCollection.getLength()){
                for(int i=0;i < columnCollection.getLength();i++){
                    if(row.getCell(i).getValue() != null){
                        String type1 = row.getCell(i).getType();
                        String type2=columnCollection.getColumn(i).getType();
                        if (!type1.equals(type2)) return false;
                    }
                }
            }else return  false;
            return true;
        }else return false;
    }

    public void deleteColumn(int index){
        if (columnCollection != null){
            columnCollection.deleteColumn(index);
            // Runs even when the column delete ignored the index, because deleteCell ignores the
            // same out-of-range values.
            for (int i= 0 ;i < rowCollection.getCountRow();i++){
                rowCollection.getRow(i).deleteCell(index);
            }
        }
    }


    public void deleteColumn(String nameColumn){
        if (columnCollection != null){
              // Stays -1 when no name matches, which makes the call a no-op.
              int index = -1;
               for (int i =0; i< columnCollection.getLength();i++){
                    if (nameColumn.equals(columnCollection.getColumn(i).getName())){
                        index = i;
                        i = columnCollection.getLength();
                    }
               }
               deleteColumn(index);
        }
    }

}
