/*
 * Keeps table columns in insertion order and looks them up by position or by name, where a name
 * lookup takes the first column whose name matches. Removal by name finds the index first and then
 * reuses removal by index, so an unknown name ends as a no-op. Iteration walks the live list by
 * index.
 */
package calbevex.phamhongtam.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ColumnCollection implements Iterable<Column> {
    private class ColumnCollectionIterator implements Iterator<Column> {
        int index = 0;
        @Override
        public boolean hasNext() {
            if (index<columnCollection.size()){
                return  true;
            }else return false;
        }

        @Override
        public Column next() {
            if (!hasNext())
                throw new NoSuchElementException();

            return columnCollection.get(index++);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }


    }

    protected ArrayList<Column> columnCollection = new ArrayList<>();

    public void addColumn(Column columnModel){
        columnCollection.add(columnModel);
    }

    public void deleteColumn(String nameColumn){
        int index = -1;
        if (columnCollection != null){
            for (int i =0;i<columnCollection.size();i++){
                if (nameColumn.equals(columnCollection.get(i).getName())){
                        index = i;
                        // Setting i to the size ends the loop, so the first match wins; index
                        // stays -1 when nothing matches, and the overload below ignores -1.
                        i = columnCollection.size();
                }
            }
        }
        deleteColumn(index);
    }

    public void deleteColumn(int index){
        if (columnCollection != null ){
            // Out-of-range indexes, including -1, are ignored without error.
            if (index >= 0 && index< columnCollection.size()){
                columnCollection.remove(index);
            }
        }
    }

    /**
     * Returns null instead of throwing for an index outside 0..size-1.
     */
    public Column getColumn(int index){
        if (columnCollection != null && index < columnCollection.size() && index >=0){
            return columnCollection.get(index);
        }
        return null;
    }


    public int getLength(){
        return columnCollection.size();
    }

    /**
     * Returns the first column with this name, or null when none matches.
     */
    public Column getColumn(String name){
        if (columnCollection != null ){
            for (int i = 0; i< columnCollection.size() ; i++) {
                if (name.equals(columnCollection.get(i).getName())){
                    return columnCollection.get(i);
                }
            }
        }else return null;
        return null;
    }


    @Override
    public Iterator<Column> iterator() {
        return new ColumnCollectionIterator();
    }
}
