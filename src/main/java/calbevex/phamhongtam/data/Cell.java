package calbevex.phamhongtam.data;

public class Cell {
    private Object value;

    public Cell(){
    }

    public Cell(Object value){
        this.value = value;
    }

    public Object getValue(){
        return this.value;
    }

    public void setValue(Object value){
        this.value = value;
    }

    /**
     * The runtime class name of the value, such as java.lang.String, as Column.getType() holds it.
     */
    public String getType(){
        return this.value.getClass().getName();
    }

    /**
     * A new cell holding the same value.
     */
    public Cell mapping(){
        return new Cell(this.value);
    }
}
