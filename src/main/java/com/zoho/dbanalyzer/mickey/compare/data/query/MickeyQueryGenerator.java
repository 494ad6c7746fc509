/*
 * Builds the SQL SELECT statements that read one table's rows from the source and the destination
 * database, so both sides return matching columns ordered by primary key. Each public method looks
 * up a persistence table definition and, if one exists, uses the names it holds. It then narrows
 * the requested columns, sorts by primary keys, changes that sort for MySQL, and renders SQL with
 * that side's DB adapter. The shared comparator object must be an ExtendedDBComparatorObject,
 * because both methods cast it to get their adapter.
 */
package com.zoho.dbanalyzer.mickey.compare.data.query;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.database.model.DataBase;
import com.zoho.database.model.Table;
import com.zoho.dbanalyzer.config.DBComparatorObject;
import com.zoho.dbanalyzer.data.query.QueryGenerator;
import com.zoho.dbanalyzer.data.utils.DatabaseUtil;
import com.zoho.dbanalyzer.mickey.config.ExtendedDBComparatorObject;
import com.zoho.dbanalyzer.model.DBType;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class MickeyQueryGenerator implements QueryGenerator {

    /**
     * Supplies the database models, DB types and adapters for both sides; any other subtype makes
     * the adapter cast throw ClassCastException.
     */
    private final DBComparatorObject comparatorObj;
    private static final Logger LOGGER = Logger.getLogger(MickeyQueryGenerator.class.getName());

    public MickeyQueryGenerator(DBComparatorObject comparatorObj) {
        this.comparatorObj = comparatorObj;
    }

    @Override
    public String getSourceTableQuery(String table, Collection<String> columns) throws Exception {
        TableDefinition tableDefinition = null;
        String srcTable;
        List<Column> srcColumnList;
        // A failed metadata lookup is only logged and treated like a missing definition, so the
        // query falls back to the database model instead of failing.
        try {
            tableDefinition = getMetaTableDefinition(table);
        }
        catch (MetaDataException e){
            LOGGER.log(Level.SEVERE, "Exception occurred while getting table definition " + table, e);
        }
        if(tableDefinition != null) {
            srcTable = tableDefinition.getTableName();
            // Requested names are matched case-insensitively and replaced by the metadata
            // spelling, in definition order; requested names the definition lacks are dropped. For
            // example, requesting "name" and "ID" against a definition with ID, NAME and AGE gives
            // ID, NAME.
            Collection<String> columnCopy = columns.stream().map(String::toUpperCase).collect(Collectors.toList());
            columns = tableDefinition.getColumnNames().stream()
                    .filter(c -> columnCopy.contains(c.toUpperCase()))
                    .collect(Collectors.toList());
            srcColumnList = selectColumns(srcTable, columns);
        }
        else {
            LOGGER.info("No metadata found " + table);
            // Without metadata the table name comes from the database model and the requested
            // column names are used exactly as given.
            Table srcTableModel = comparatorObj.getSourceDatabase().table(table);
            srcTable = srcTableModel.name();
            srcColumnList = selectColumns(srcTable, columns);
        }
        // Keys are read from the database model, then respelled with the metadata column names by
        // case-insensitive match, so sort columns use the same spelling as the select columns.
        List<String> srcPrimaryKeys = DatabaseUtil.getPrimaryKeys(table, comparatorObj.getSourceDatabase());
        List<String> srcPrimaryKeysCopy = srcPrimaryKeys.stream().map(p -> p.toLowerCase()).collect(Collectors.toList());
        if(tableDefinition != null){
            srcPrimaryKeys = tableDefinition.getColumnNames().stream()
                    .filter(c -> srcPrimaryKeysCopy.contains(c.toLowerCase()))
                    .collect(Collectors.toList());
        }
        // Keys are sorted ascending in alphabetical key-name order; for MySQL the next call
        // replaces this list.
        List<SortColumn> srcSortColumns = sortByColumns(srcTable, srcPrimaryKeys);
        handleMYSQLSpecificChange(comparatorObj.getSourceDBType().value(), srcTable, comparatorObj.getSourceDatabase(), srcPrimaryKeys, srcSortColumns);
        SelectQuery selectQuery = SelectQueryUtil.formSelectQueryWithAllColumns(srcTable, srcColumnList, srcSortColumns);
        // With metadata, the query is passed through RelationalAPI before SQL generation; without
        // it, the plain query is rendered.
        selectQuery = getModifiedQuery(tableDefinition, selectQuery);
        DBAdapter dbAdapter = ((ExtendedDBComparatorObject)comparatorObj).getSourceDBAdapter();
        return dbAdapter.getSQLGenerator().getSQLForSelect(selectQuery);
    }

    @Override
    public String getDestinationTableQuery(String table, Collection<String> columns) throws Exception {
        TableDefinition tableDefinition = null;
        String destTable;
        List<Column> destColumnList;
        try {
            tableDefinition = getMetaTableDefinition(table);
        }
        catch (MetaDataException e){
            LOGGER.log(Level.SEVERE, "Exception occurred while getting table definition " + table, e);
        }
        if(tableDefinition != null){
            destTable = tableDefinition.getTableName();
            Collection<String> columnCopy = columns.stream().map(String::toUpperCase).collect(Collectors.toList());
            columns = tableDefinition.getColumnNames().stream()
                    .filter(c -> columnCopy.contains(c.toUpperCase()))
                    .collect(Collectors.toList());
            destColumnList = selectColumns(destTable, columns);
        }
        else {
            LOGGER.info("No metadata found " + table);
            Table destTableModel = comparatorObj.getDestinationDatabase().table(table);
            destTable = destTableModel.name();
            destColumnList = selectColumns(destTable, columns);
        }
        List<String> destPrimaryKeys = DatabaseUtil.getPrimaryKeys(table, comparatorObj.getDestinationDatabase());
        List<String> destPrimaryKeysCopy = destPrimaryKeys.stream().map(p -> p.toLowerCase()).collect(Collectors.toList());
        if(tableDefinition != null){
            destPrimaryKeys = tableDefinition.getColumnNames().stream()
                    .filter(c -> destPrimaryKeysCopy.contains(c.toLowerCase()))
                    .collect(Collectors.toList());
        }
        List<SortColumn> destSortColumns = sortByColumns(destTable, destPrimaryKeys);
        handleMYSQLSpecificChange(comparatorObj.getDestDBType().value(), destTable, comparatorObj.getDestinationDatabase(), destPrimaryKeys, destSortColumns);
        SelectQuery selectQuery = SelectQueryUtil.formSelectQueryWithAllColumns(destTable, destColumnList, destSortColumns);
        selectQuery = getModifiedQuery(tableDefinition, selectQuery);
        DBAdapter dbAdapter = ((ExtendedDBComparatorObject)comparatorObj).getDestinationDBAdapter();
        return dbAdapter.getSQLGenerator().getSQLForSelect(selectQuery);
    }

    /**
     * Produces one table-qualified Column per name, keeping the input order.
     */
    private List<Column> selectColumns(String table, Collection<String> columnNames) {
        List<Column> columnList = new ArrayList<>();
        for (String columnName : columnNames) {
            Column column = new Column(table, columnName);
            columnList.add(column);
        }
        return columnList;
    }

    /**
     * Sorts a copy, so the caller's key list keeps its order; String natural ordering is
     * case-sensitive, so "Zed" sorts before "age".
     */
    private List<SortColumn> sortByColumns(String table, List<String> primaryKeysList) {
        List<SortColumn> sortColumns = new ArrayList<>();
        List<String> primaryKeys = primaryKeysList.stream().collect(Collectors.toList());
        Collections.sort(primaryKeys);
        for (String key : primaryKeys) {
            Column column = new Column(table, key);
            SortColumn sortColumn = new SortColumn(column, true);
            sortColumns.add(sortColumn);
        }
        return sortColumns;
    }

    private SelectQuery getModifiedQuery(TableDefinition tableDefinition, SelectQuery selectQuery) throws QueryConstructionException {
        if (tableDefinition != null) {
            RelationalAPI relApi = RelationalAPI.getInstance();
            // Data types are set both before and after the rewrite, so the input query and the
            // returned query both carry column types.
            relApi.setDataType(selectQuery);
            selectQuery = relApi.getModifiedQuery(selectQuery);
            relApi.setDataType(selectQuery);
        }
        return selectQuery;
    }

    /**
     * Only for a type value exactly "mysql", this rebuilds the caller's sortColumns list in place,
     * following the primary key list's own order rather than the alphabetical order from
     * sortByColumns.
     */
    private void handleMYSQLSpecificChange(String dbType, String table, DataBase dataBase, List<String> primaryKeys, List<SortColumn> sortColumns) {
        if (dbType.equals("mysql")) {
            sortColumns.clear();
            for (String columnName : primaryKeys) {
                int sqlType = dataBase.table(table).column(columnName).sqlType();
                // Text-like keys are sorted on the value with '_' replaced by ' '
                if (sqlType == Types.VARCHAR || sqlType == Types.LONGVARCHAR || sqlType == Types.NVARCHAR || sqlType == Types.LONGNVARCHAR || sqlType == Types.OTHER) {
                    Column column = Column.createFunction("replace", new Object[]{new Column(table, columnName), "_", " "});
                    // The replace() result is typed VARCHAR so the SQL generator treats the sort
                    // expression as text.
                    column.setType(Types.VARCHAR);
                    SortColumn sortColumn = new SortColumn(column, true);
                    sortColumns.add(sortColumn);
                } else {
                    // Non-text keys keep a plain ascending sort on the column itself.
                    sortColumns.add(new SortColumn(new Column(table, columnName), true));
                }
            }
        }
    }

    /**
     * On SAS with a Postgres source, the name is matched case-insensitively against every loaded
     * definition and the stored spelling is used, so "employee" finds a definition named
     * "Employee". Otherwise, or when nothing matches, the exact name is looked up.
     */
    private TableDefinition getMetaTableDefinition(String tableName) throws MetaDataException {
        if(PersistenceInitializer.onSAS() && comparatorObj.getSourceDBType() == DBType.POSTGRES){
            List<String> metaTables = MetaDataUtil.getTableDefinitions().stream().map(definition -> definition.getTableName()).collect(Collectors.toList());
            for(String metaTableName : metaTables){
                if(metaTableName.equalsIgnoreCase(tableName)){
                    return MetaDataUtil.getTableDefinitionByName(metaTableName);
                }
            }
        }
        return MetaDataUtil.getTableDefinitionByName(tableName);
    }
}
