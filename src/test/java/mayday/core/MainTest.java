/*
 * Checks that Main.load turns a tab-separated file into a data set, with a header row of
 * experiment names and one row per probe. The result must hold a single probe list of every probe,
 * named after the data set and in the first list colour. Bad rows must fail with an IOException
 * whose message names the line.
 */
package mayday.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;

public class MainTest {
	
	/**
	 * Returns the path of a temporary file that holds the text; the file is deleted when the JVM
	 * exits.
	 */
	private static String write(String text) throws IOException {
		File file = File.createTempFile("data", ".tsv");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file.getPath();
	}
	
	@Test
	public void loadBuildsMasterTableAndOneProbeListOfEveryProbe() throws IOException {
		// The blank line is skipped, so two probes load, and "3e1" reads as 30, the value checked
		// for P2 in experiment B.
		String path = write("Probe\tA\tB\nP1\t1.5\t-2\n\nP2\t0\t3e1\n");
		DataSet dataSet = Main.load(path);
		assertEquals(new File(path).getName(), dataSet.getName());
		MasterTable table = dataSet.getMasterTable();
		assertEquals(2, table.getNumberOfExperiments());
		assertEquals("B", table.getExperimentName(1));
		assertEquals(1, dataSet.getProbeLists().size());
		ProbeList all = (ProbeList)dataSet.getProbeLists().get(0);
		assertEquals(dataSet.getName(), all.getAnnotation().getName());
		assertEquals(MaydayDefaults.Colors.PROBE_LISTS[0], all.getColor());
		assertEquals(2, all.getNumberOfProbes());
		assertEquals("P2", all.getProbe(1).toString());
		assertEquals(30, all.getProbe(1).getValue(1), 0);
		assertTrue(all.getProbe(0).getProbeLists().contains(all));
		assertEquals(table.getProbes().get(0), all.getProbe(0));
	}
	
	@Test
	public void loadNamesTheLineOfABadRow() throws IOException {
		String[] bad = { "Probe\tA\tB\nP1\t1\t2\nP2\t1\tx\n", "Probe\tA\tB\nP1\t1\n" };
		String[] expected = { "line 3: \"x\" is not a number", "line 2 has 1 values, 2 expected" };
		for (int i=0; i<bad.length; i++) {
			try {
				Main.load(write(bad[i]));
				fail("loaded a bad row");
			} catch (IOException e) {
				assertEquals(expected[i], e.getMessage());
			}
		}
	}
}
