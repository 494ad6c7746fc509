// Does the host framework's part for Standalone: creates it and hands it the command line.
import com.zoho.dbanalyzer.mickey.Standalone;

public class StandaloneExample {

	public static void main(String[] args) throws Exception {
		// Every argument goes unchanged to runStandAlone; any exception it throws leaves main
		// uncaught.
		new Standalone().runStandAlone(args);
	}
}
