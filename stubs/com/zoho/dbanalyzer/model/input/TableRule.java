// Stand-in for the analyzer core (a small working replacement): a table rule of the input file; no input file is read, so there are none.
package com.zoho.dbanalyzer.model.input;

public class TableRule {
}
