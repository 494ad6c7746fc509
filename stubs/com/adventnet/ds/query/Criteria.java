// Stand-in for the host framework's query criteria; none is built here.
package com.adventnet.ds.query;

public class Criteria {
}
