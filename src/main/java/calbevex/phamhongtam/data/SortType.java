/*
 * Sort direction for RowCollection.sort: ascending or descending.
 */
package calbevex.phamhongtam.data;

public enum SortType {

    ASC,
    DESC
}
