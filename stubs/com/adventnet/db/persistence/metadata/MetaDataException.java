// Stand-in for the host framework's metadata error.
package com.adventnet.db.persistence.metadata;

public class MetaDataException extends Exception {
}
