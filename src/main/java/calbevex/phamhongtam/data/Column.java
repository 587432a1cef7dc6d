/*
 * Describes one table column by its name and Java class name, with a length limit used only for
 * strings: it starts at 0 for "java.lang.String" and is null for other types.
 */
package calbevex.phamhongtam.data;

public class Column {
    private String name;
    private String type;
    private Integer lengthType = null;

    public Column(String name,String type){
        this.name = name;
        this.type = type;
        if ("java.lang.String".equals(type)){
            this.lengthType = 0;
        }
    }

    public String getName(){
        return this.name;
    }

    public String getType(){
        return this.type;
    }

    public void setLengthType(Integer length){
        if (type != null && type.equals("java.lang.String") ){
            this.lengthType = length;
        }
    }

    public int getLengthType(){
        // A Character column always reports length 1, whatever was set before.
        if (type.equals("java.lang.Character")){
            this.lengthType =1;
        }
        return this.lengthType;
    }
}
