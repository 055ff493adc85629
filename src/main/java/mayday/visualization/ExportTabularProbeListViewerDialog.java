/*
 * Builds a modal dialog, owned by the table's visualization unit, that collects a file name, a
 * separator and three flags and passes them to the table's export. One handler serves all three
 * buttons: Browse fills the name field from a save chooser, Cancel closes, and OK checks for a
 * non-blank name, exports, and closes only on success.
 */
package mayday.visualization;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the file and the options of an export of the table, then exports it.
 */
public class ExportTabularProbeListViewerDialog extends JDialog implements ActionListener {
	
	/**
	 * Parallel arrays: the combo box's selected index picks both the shown name and the separator
	 * string, so their orders must match; index 1 gives a comma.
	 */
	private static final String[] SEPARATOR_NAMES = { "Tab", "Comma", "Semicolon", "Space" };
	private static final String[] SEPARATORS = { "\t", ",", ";", " " };
	
	private TabularProbeListViewer table;
	private JTextField fileName = new JTextField(25);
	private JButton browse = new JButton("Browse...");
	private JComboBox separator = new JComboBox(SEPARATOR_NAMES);
	private JCheckBox withColumnNames = new JCheckBox("Column names", true);
	private JCheckBox identifiersOnly = new JCheckBox("Identifiers only");
	private JCheckBox selectedOnly = new JCheckBox("Selected probes only");
	private JButton ok = new JButton("OK");
	private JButton cancel = new JButton("Cancel");
	
	public ExportTabularProbeListViewerDialog(TabularProbeListViewer table) {
		super(table.getVisualizationUnit(), "Export", true);
		this.table = table;
		// One column with any number of rows; each panel or check box added below becomes one row.
		this.getContentPane().setLayout(new GridLayout(0, 1));
		JPanel file = new JPanel();
		file.add(new JLabel("File name:"));
		file.add(this.fileName);
		file.add(this.browse);
		this.getContentPane().add(file);
		JPanel separators = new JPanel();
		separators.add(new JLabel("Separator:"));
		separators.add(this.separator);
		this.getContentPane().add(separators);
		this.getContentPane().add(this.withColumnNames);
		this.getContentPane().add(this.identifiersOnly);
		this.getContentPane().add(this.selectedOnly);
		JPanel buttons = new JPanel();
		buttons.add(this.ok);
		buttons.add(this.cancel);
		this.getContentPane().add(buttons);
		this.browse.addActionListener(this);
		this.ok.addActionListener(this);
		this.cancel.addActionListener(this);
		// Sizes the dialog to its rows before centring it on the table.
		this.pack();
		this.setLocationRelativeTo(table);
	}
	
	public void actionPerformed(ActionEvent event) {
		if (event.getSource()==this.browse) {
			JFileChooser chooser = new JFileChooser();
			// Only an approved choice replaces the text; cancelling the chooser leaves the field
			// as it was.
			if (chooser.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) 
				this.fileName.setText(chooser.getSelectedFile().getPath());
		} else if (event.getSource()==this.cancel) {
			this.dispose();
		} else if (this.fileName.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(this, "Please enter a file name.", "Error", JOptionPane.ERROR_MESSAGE);
		} else {
			try {
				this.table.export(this.fileName.getText(), SEPARATORS[this.separator.getSelectedIndex()], 
					this.withColumnNames.isSelected(), this.identifiersOnly.isSelected(), this.selectedOnly.isSelected());
				this.dispose();
			} catch (IOException e) {
				// A failed export shows its message and leaves the dialog open for another try.
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
