/*
 * Holds the ordered cells of one table row, where position i lines up with column i of the
 * collection the row is added to. The varargs fill methods replace the whole cell list, while the
 * single-cell overload appends. Java picks that overload for a lone Cell argument, because it
 * needs no varargs.
 */
package calbevex.phamhongtam.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class Row implements Iterable<Cell>{

    protected ArrayList<Cell> cells = new ArrayList<>();

    public void addCell(Cell... cellParams){
        // Starts a fresh list, so earlier cells are dropped; a null argument clears the list and
        // stops, which leaves an empty row.
        cells = new ArrayList<>();
        for(Cell cell : cellParams){
            if(cell == null){
                cells.clear();
                System.out.print("cell not null");
                break;
            }else{
                cells.add(cell);
            }
        }
    }


    public void addCell(Object... objects){
        // Each value, null included, gets its own new Cell, so the cell count equals the argument
        // count.
        cells = new ArrayList<>();
        for (Object o :objects) {
            Cell cell = new Cell();
            cell.setValue(o);
            cells.add(cell);
        }
    }

    public Cell getCell(int index){
        // Has no bounds check, so a bad index throws IndexOutOfBoundsException.
        return cells.get(index);
    }
    public int getLengthCells(){
        return cells.size();
    }


    private class RowIterator implements Iterator<Cell>{
        int index =0;
        @Override
        public boolean hasNext() {
            if (index < cells.size()){
                return true;
            }
            return false;
        }

        @Override
        public Cell next() {
            if (!hasNext())
                throw new NoSuchElementException();
            return cells.get(index++);
        }
        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public Row mapping(){
        Row row =new Row();
        for(int i=0;i<cells.size();i++){
            row.addCell(cells.get(i).mapping());
        }
        return row;
    }

    /**
     * Replaces a cell only when the old and new values have the same runtime class name, such as
     * Integer and Integer, or when either value is null. Otherwise the call does nothing, and an
     * empty row is never changed.
     */
    public void setCell(int index,Cell cell){
        if (cells.size() >0){
            String typeName1= cells.get(index).getValue() == null ? null : cells.get(index).getValue().getClass().getName();
            String typeName2= cell.getValue() == null ? null : cell.getValue().getClass().getName();
            if (typeName1 == null || typeName2 == null || typeName1.equals(typeName2)){
                cells.set(index,cell);
            }
        }
    }

    public void addCell(Cell cell){
            // Null is ignored, so this call never adds a null cell to the row.
            if (cell != null){
                cells.add(cell);
            }
    }

    @Override
    public Iterator<Cell> iterator() {
        return new RowIterator();
    }

    public void deleteCell(int index){
        // Indexes outside 0..size-1 are ignored, unlike getCell, which throws for them.
        if (cells != null && index < cells.size() && index >= 0 )
                cells.remove(index);
    }
}
