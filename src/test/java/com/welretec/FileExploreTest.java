/*
 * Exercises FileExplore, whose state builds up in steps: SetCurrentPath stores a path, Open reads
 * it, and the Get methods return arrays from that Open. A TemporaryFolder holds one file and one
 * subfolder, so a listing has two entries in no fixed order. The tests expect null arrays and a
 * zero count before any Open, after opening a missing path and after opening a plain file. They
 * also expect the IsExist checks to tell files from folders.
 */
package com.welretec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileExploreTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final FileExplore explore = new FileExplore();
	private UnityPlayerActivity activity;
	private File file;
	private File directory;

	@Before
	public void setUp() throws IOException
	{
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		file = folder.newFile("song.mp3");
		directory = folder.newFolder("photos");
	}

	private void open(String path)
	{
		explore.SetCurrentPath(activity, path);
		explore.Open(activity);
	}

	@Test
	public void anOpenedFolderListsNamesPathsAndFolderFlags()
	{
		open(folder.getRoot().getPath());

		String[] names = explore.GetFileNameList(activity);
		// Listing order follows the file system, so the names are sorted before they are compared.
		Arrays.sort(names);
		assertArrayEquals(new String[] {"photos", "song.mp3"}, names);
		assertEquals(2, explore.GetFileCount(activity));
		assertEquals(2, explore.GetFileList(activity).length);
		String[] paths = explore.GetFilePathList(activity);
		// A type of 1 marks a folder and 0 a file. The loop matches each flag to the path at the
		// same position, which only works if the two arrays stay aligned.
		byte[] types = explore.GetFileTypeList(activity);
		for(int i = 0; i < paths.length; i++)
		{
			assertEquals(paths[i].equals(directory.getAbsolutePath()) ? 1 : 0, types[i]);
		}
		assertTrue(Arrays.asList(paths).contains(file.getAbsolutePath()));
		assertTrue(explore.IsExistDirectory(activity, directory.getPath()));
		assertTrue(explore.IsExistFile(activity, file.getPath()));
	}

	@Test
	public void whatIsMissingGivesNullZeroOrFalse()
	{
		// No Open has run yet on this instance.
		assertNull(explore.GetFileNameList(activity));
		assertNull(explore.GetFilePathList(activity));
		assertNull(explore.GetFileTypeList(activity));
		assertNull(explore.GetFileList(activity));
		assertEquals(0, explore.GetFileCount(activity));

		// A missing path and a plain file both cannot be listed, and each one gives the same empty
		// answers.
		for(String path : Arrays.asList(new File(folder.getRoot(), "missing").getPath(), file.getPath()))
		{
			open(path);
			assertNull(explore.GetFileNameList(activity));
			assertNull(explore.GetFilePathList(activity));
			assertNull(explore.GetFileTypeList(activity));
			assertNull(explore.GetFileList(activity));
			assertEquals(0, explore.GetFileCount(activity));
		}

		// Each check is specific to its type: a file is not a directory and a directory is not a
		// file.
		assertFalse(explore.IsExistDirectory(activity, file.getPath()));
		assertFalse(explore.IsExistFile(activity, directory.getPath()));
		assertFalse(explore.IsExistDirectory(activity, new File(folder.getRoot(), "missing").getPath()));
		assertFalse(explore.IsExistFile(activity, new File(folder.getRoot(), "missing").getPath()));
	}
}
