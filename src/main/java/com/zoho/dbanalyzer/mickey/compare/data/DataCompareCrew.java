/*
 * Compares one table's rows as a worker task. It opens a connection and a scrollable, read-only
 * statement on each side, runs the prepared source and destination selects through the adapters,
 * and gives both result sets to DataCompareHandler. The call returns true only when the comparison
 * completes without throwing. Any failure is logged with the table name and yields false.
 */
package com.zoho.dbanalyzer.mickey.compare.data;

import com.adventnet.db.adapter.ResultSetAdapter;
import com.zoho.dbanalyzer.config.DBComparatorObject;
import com.zoho.dbanalyzer.data.utils.DataCompareHandler;
import com.zoho.dbanalyzer.mickey.config.ExtendedDBComparatorObject;
import com.zoho.dbanalyzer.model.input.TableRule;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataCompareCrew implements Callable<Boolean> {

    private final String table;
    private final Collection<String> columnNames;
    private final String srcSelectQuery;
    private final String destSelectQuery;
    private static final Logger LOGGER = Logger.getLogger(DataCompareCrew.class.getName());
    private final DBComparatorObject comparatorObj;
    private final List<TableRule> rulesToApply;

    public DataCompareCrew(DBComparatorObject comparatorObj, String table, Collection<String> columnNames, String srcSelectQuery, String destSelectQuery, List<TableRule> rulesToApply) {
        this.comparatorObj = comparatorObj;
        this.table = table;
        this.columnNames = columnNames;
        this.srcSelectQuery = srcSelectQuery;
        this.destSelectQuery = destSelectQuery;
        this.rulesToApply = rulesToApply;
    }

    @Override
    public Boolean call() {
        // Each task opens its own pair of connections and statements. They are closed in reverse
        // order of opening when the call leaves this block.
        try (Connection srcConnection = comparatorObj.getSourceDataSource().getConnection();
             Connection destConnection = comparatorObj.getDestinationDataSource().getConnection();
             Statement srcStatement = srcConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
             Statement destStatement = destConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {

            // The configured in-memory row size becomes the fetch size, a hint to the driver for
            // how many rows to pull per round trip.
            srcStatement.setFetchSize(comparatorObj.getConfigObj().getInputConf().getData().getInMemoryRowSize());
            destStatement.setFetchSize(comparatorObj.getConfigObj().getInputConf().getData().getInMemoryRowSize());

            // The cast requires the comparator object to be an ExtendedDBComparatorObject.
            // Otherwise the ClassCastException is caught below and the call returns false.
            try (ResultSetAdapter srcRecords = ((ExtendedDBComparatorObject) comparatorObj).getSourceDBAdapter().executeQuery(srcStatement, srcSelectQuery);
                 ResultSetAdapter destRecords = ((ExtendedDBComparatorObject) comparatorObj).getDestinationDBAdapter().executeQuery(destStatement, destSelectQuery)) {
                DataCompareHandler dataCompareHandler = new DataCompareHandler(comparatorObj, srcRecords, destRecords, rulesToApply);
                dataCompareHandler.compareData(this.table, columnNames);
            } catch (Exception | Error e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while reading table and comparing data " + this.table, e);
                return false;
            }
            return true;
        } catch (Exception exception) {
            // This is reached when opening, configuring or closing a connection or statement
            // fails. A close failure turns an already finished true into false.
            LOGGER.log(Level.SEVERE, "Exception occurred while reading table and comparing data " + this.table, exception);
        }
        return false;
    }
}
