package mayday.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import mayday.visualization.ProfilePlotPlugin;
import mayday.visualization.TabularProbeListViewerPlugin;

/**
 * Starts the program on a tab-separated data file and runs every registered visualization
 * plug-in on its probe lists.
 */
public class Main {
	
	// the registered plug-ins
	private static final Pluggable[] PLUGINS = { new TabularProbeListViewerPlugin(), new ProfilePlotPlugin() };
	
	public static void main(String[] args) {
		if (args.length!=1) {
			System.err.println("Usage: java -jar probe-list-viewer.jar <tab-separated data file>");
			System.exit(1);
		}
		final DataSet dataSet;
		try {
			dataSet = load(args[0]);
		} catch (IOException e) {
			System.err.println("Cannot read "+args[0]+": "+e.getMessage());
			System.exit(1);
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i=0; i<PLUGINS.length; i++) 
					PLUGINS[i].run(dataSet.getProbeLists(), dataSet);
			}
		});
	}
	
	/**
	 * Reads the data file: the first line holds a header cell and the experiment names, each
	 * further line a probe identifier and one number per experiment. The data set gets one
	 * probe list, named after the file, that holds every probe.
	 */
	public static DataSet load(String fileName) throws IOException {
		String name = new File(fileName).getName();
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		try {
			String line = reader.readLine();
			if (line==null) throw new IOException("the file is empty");
			String[] header = line.split("\t");
			String[] experiments = new String[header.length-1];
			System.arraycopy(header, 1, experiments, 0, experiments.length);
			ProbeList probeList = new ProbeList(name, MaydayDefaults.Colors.PROBE_LISTS[0]);
			ArrayList probes = new ArrayList();
			for (int number=2; (line = reader.readLine())!=null; number++) {
				if (line.trim().equals("")) continue;
				String[] cells = line.split("\t", -1);
				if (cells.length!=header.length) 
					throw new IOException("line "+number+" has "+(cells.length-1)+" values, "+experiments.length+" expected");
				double[] values = new double[experiments.length];
				for (int i=0; i<values.length; i++) {
					try {
						values[i] = Double.parseDouble(cells[i+1]);
					} catch (NumberFormatException e) {
						throw new IOException("line "+number+": \""+cells[i+1]+"\" is not a number");
					}
				}
				Probe probe = new Probe(cells[0], values);
				probes.add(probe);
				probeList.addProbe(probe);
			}
			DataSet dataSet = new DataSet(name, new MasterTable(experiments, probes));
			dataSet.getProbeLists().add(probeList);
			return dataSet;
		} finally {
			reader.close();
		}
	}
}
