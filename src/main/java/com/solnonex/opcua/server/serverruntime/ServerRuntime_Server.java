/*
 * Starts the OPC UA server process and keeps it running. main wires the server into the driver
 * manager and registers a shutdown hook. It then checks the required directories, runs shell
 * pre-scripts and loads the XML application configuration, adding site-local interface addresses
 * built from the port in config.txt to its base addresses. After setting up the application and
 * user certificate stores and importing the information model, it starts the server, runs scripts
 * and loops forever writing the current time. Progress is reported through LED values written by
 * ComStatusUtils, and each fatal step writes "0" and exits with -1.
 */
package com.solnonex.opcua.server.serverruntime;

import com.solnonex.opc.comdrv.ComDRVManager;
import com.solnonex.opc.comdrv.ComResourceManager;
import com.solnonex.opc.comdrv.utils.ComStatusUtils;
import com.solnonex.scriptmanager.EcmaScriptManager;
import com.solnonex.scriptmanager.ShellScriptManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.cert.X509CRL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import opc.sdk.core.application.ApplicationConfiguration;
import opc.sdk.core.session.AllowNoneCertificateValidator;
import opc.server.hbserver.OPCUADriverServer;

import org.opcfoundation.ua.builtintypes.DataValue;
import org.opcfoundation.ua.builtintypes.DateTime;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;
import org.opcfoundation.ua.builtintypes.Variant;
import org.opcfoundation.ua.cert.DefaultCertificateStoreListener;
import org.opcfoundation.ua.cert.PkiDirectoryCertificateStore;
import org.opcfoundation.ua.common.ServiceResultException;
import org.opcfoundation.ua.core.Attributes;
import org.opcfoundation.ua.core.Identifiers;
import org.opcfoundation.ua.core.ServerState;
import org.opcfoundation.ua.transport.security.Cert;
import org.opcfoundation.ua.utils.StackUtils;

public class ServerRuntime_Server {
	
	/**
	 * Generate for ethernet ports actual IP address.
	 * 
	 * @param baseaddr current baseaddresses
	 */
	private static void generateNetworkAddresses(List<String> baseaddr){
		
		// get by config.txt a specific Port
		initializePort();
		
		Enumeration<NetworkInterface> nets;
		try {
			// A port of -1, left by an unparsable #ethPortOPC value, skips all interfaces, so the
			// list stays as the configuration gave it.
			if(-1 < port){
				nets = NetworkInterface.getNetworkInterfaces();
				
				for (Iterator<NetworkInterface> iterator = Collections.list(nets).iterator(); iterator.hasNext();) {
					NetworkInterface element = iterator.next();
				    for (InterfaceAddress iaddress : element.getInterfaceAddresses()) {
				    	// Only site-local (private range) addresses are published; loopback,
				    	// link-local and public addresses are skipped.
				    	if (iaddress.getAddress().isSiteLocalAddress()) {
				    		String address = "opc.tcp:/"+iaddress.getAddress()+":"+port;
				    		// Keeps an address that is already configured, or seen again on a
				    		// second interface, from being added twice.
				    		if (!baseaddr.contains(address)) 
				    			 baseaddr.add(address);
						}
				    	
					}
				}
			}
		} catch (SocketException e) {		
			// A failure to list interfaces is only logged; addresses already in the list stay in
			// use.
			Logger.getLogger(ServerRuntime_Server.class.getName()).log(Level.SEVERE, null, e);
		}
	}
	/**
	 * Default OPC UA TCP port, kept when config.txt is missing or has no #ethPortOPC entry; -1
	 * means the configured value did not parse.
	 */
	private static int port = 4840;
	/**
	 * Host used for the server certificate; empty means config.txt gave none, and main then falls
	 * back to the local host name.
	 */
	private static String localIP = "";
	
	/**
	 * Scans /hbs/conf/config.txt for marker lines whose following line holds the value; a missing
	 * file leaves both statics unchanged.
	 */
	private static void initializePort(){
		File file = new File("/hbs/conf/config.txt");
		if(file.exists()){
			
			BufferedReader br = null;
			try {    			
				br = new BufferedReader(new FileReader(file));
			    
				String zeile = "";
				while ((zeile = br.readLine()) != null) {	 
					// Lines starting with ## are comments, while single-# lines are the markers
					// checked below.
					if(zeile.startsWith("##"))
						continue;
					// The marker must match the whole line and the next line is consumed as the
					// port, e.g. #ethPortOPC followed by 4841 sets port to 4841; a marker on the
					// last line leaves port unchanged.
					if("#ethPortOPC".compareTo(zeile) == 0 ){
						 
						if((zeile = br.readLine()) != null){
							try{
								port = Integer.parseInt(zeile);
							}catch(NumberFormatException e){
								port = -1;
							}							
						}
						continue;
					}
					// This is a prefix match, so text after "#ethIP1 IP" on the marker line is
					// allowed; the value line is stored untrimmed.
					if(zeile.startsWith("#ethIP1 IP")){
						
						if((zeile = br.readLine()) != null){
							localIP = zeile;							
						}
					}
				}    	
			} catch (FileNotFoundException e) {
				// Read errors are only printed; whatever port and localIP were set before the
				// failure are kept.
				e.printStackTrace();
			} catch (IOException e) {    		
				e.printStackTrace();
			} finally{
				// br stays null if opening the file failed, hence the check before close.
				if(br != null)
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}
	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
				
			// Limits the stack's blocking worker pool core size to two threads before any server
			// objects are created.
			StackUtils.setBlockingWorkerThreadPoolCoreSize(2);
			final ComStatusUtils utils = new ComStatusUtils();
			// "1" marks startup in progress; later steps write "0" on failure or shutdown and "2"
			// when no driver is deployed.
			utils.writeLEDStatus("1");
			utils.updateWatchdog();
			
			final OPCUADriverServer opcServer = new OPCUADriverServer();
			final ComDRVManager manager = ComDRVManager.getDRVManager();
			manager.setServer(opcServer);
			// The resource manager reads this static path, which is the same file initializePort
			// scans.
			ComResourceManager.CONFIGPATH="/hbs/conf/config.txt";
		
			// The hook is registered before any check below, so every System.exit(-1) in main also
			// runs it, writing LED "0" and stopping the drivers.
			try{
				// on Ctrl+C or kill: report shutdown state and stop all drivers
				Runtime.getRuntime().addShutdownHook(new Thread(){
				    @Override 
				    public void run(){
				    	 
					    	utils.writeLEDStatus("0");
							Logger.getLogger(ServerRuntime_Server.class.getName()).log(Level.SEVERE, "Server shut down after signal Ctrl+C or Sig Kill");
							System.out.print("Server shut down after signal Ctrl+C or Sig Kill!");
							// Server_ServerStatus_State is set to Shutdown before the drivers are
							// stopped and removed.
							manager.writeFromDriver(new NodeId[]{Identifiers.Server_ServerStatus_State}, new UnsignedInteger[]{Attributes.Value}, new String[1], new DataValue[]{new DataValue(new Variant(ServerState.Shutdown))}, new Long[]{0L});
				    		manager.stopAllDrivers();
				    		manager.removeAllDrivers();
				     }
				});		
				
				// read debug flag
				manager.readDebug();
				
				// certificatestore, informationmodel and serverconfig are required and end the
				// process when missing; a missing drivers directory is only logged.
				File check = new File("certificatestore");
				if(!check.exists()){
					Logger.getLogger(ServerRuntime_Server.class.getName()).log(Level.SEVERE, "BTech OPC UA server shut down because no certificatestore directory exitst!");
					utils.writeLEDStatus("0");
					System.exit(-1);			    	
				}
				
				check = new File("drivers");
				if(!check.exists()){
					Logger.getLogger(ServerRuntime_Server.class.getName()).log(Level.SEVERE, "BTech OPC UA server shut down because no drivers directory exitst!");
				}
				
				check = new File("informationmodel");
				if(!check.exists()){
					Logger.getLogger(ServerRuntime_Server.class.getName()).log(Level.SEVERE, "BTech OPC UA server shut down because no informationmodel directory exitst!");
					utils.writeLEDStatus("0");
					System.exit(-1);
				}
				
				check = new File("serverconfig");
				if(!check.exists()){
					Logger.getLogger(ServerRuntime_Server.class.getName()).log(Level.SEVERE, "BTech OPC UA server shut down because no serverconfig directory exitst! ");
					utils.writeLEDStatus("0");
					System.exit(-1);
				}
							
				// Captured here and resolved to a canonical path later for the resource manager's
				// working directory.
				File workingDir = new File ("./");
				
				// script support
				ShellScriptManager shell = new ShellScriptManager();
				if(null != shell){
					// Shell pre-scripts run before the configuration is read; post-scripts run
					// only after the server and the ECMAScript scripts have started.
					shell.loadShellScripts();
					// exec first all shell pre-scripts
					shell.execPreScripts();
				}				 
				
				
				// Load Applicationconfiguration		
				utils.updateWatchdog();
				try {
				
					// A missing file or an I/O error while parsing goes to the IOException handler
					// below, which exits.
					File serverconfig = new File("serverconfig/server.config.xml");
					FileInputStream configStream = new FileInputStream(serverconfig);
					ApplicationConfiguration config = new ApplicationConfiguration(configStream);
					configStream.close();
					
					// Site-local addresses are added to the list the configuration returns, after
					// any addresses already given in the XML.
					List<String> baseaddr = config.getServerConfiguration().getBaseAddresses();
					generateNetworkAddresses(baseaddr);
					
					// The local host name is used only when config.txt gave no #ethIP1 IP value.
					if(localIP.isEmpty())
						localIP = InetAddress.getLocalHost().getHostName();
					
					opcServer.getServerInstance().setServerConfiguration(config);
					// Loads or creates the application certificate in the working directory, with
					// localIP in its name and as its single host name.
					opcServer.getServerInstance().loadOrCreateServerCertificateStore(".",false,"BTechServer@"+localIP, "Solnonex Technologies GmbH", new String[]{localIP});
										
					// add certificate validator for trusting certificates!	
					PkiDirectoryCertificateStore certificateStore = new PkiDirectoryCertificateStore("certificatestore", "trusted", "rejected", "crl");
					// Client application certificates are checked against this store through the
					// validator set on the application configuration.
					AllowNoneCertificateValidator certValidator = new AllowNoneCertificateValidator(certificateStore);
					opcServer.getServerInstance().getApplicationConfiguration().setCertificateValidator(certValidator);
					certificateStore.addListener(new DefaultCertificateStoreListener() {
						 		 	 
					    @Override
					    public void onTrustedCertificateAdded(Cert cert) {
					    	Logger.getLogger(this.getClass().getName()).log(Level.INFO, "New Certificate was trusted!"); 
							
					    }
					 
					    @Override
					    public void onRevokedListAdded(X509CRL crl) {
							Logger.getLogger(this.getClass().getName()).log(Level.INFO, "New Certificate was trusted!"); 
							
					    }
					 
					    @Override
					    public void onRejectedCertificateAdded(final Cert cert) {
					    	Logger.getLogger(this.getClass().getName()).log(Level.INFO, "New Certificate was added to rejected list!"); 
					    	
					    	// trust the rejected certificate after a short delay
					    	Runnable r = new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
							    		certificateStore.addTrustedCertificate(cert);
							    		Logger.getLogger(getClass().getName()).log(Level.INFO, "New Certificate was trusted, please reconnect client!");
									} catch (InterruptedException e) {
										// An interrupted sleep is logged and the certificate is
										// left untrusted.
										Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
									}
															    		
								}
							};
							Thread t = new Thread(r);
							t.setName(this.getClass().getName());
							t.setName("BTech OPC UA Server");
							// Minimum priority keeps this one-off trust thread from competing with
							// server work.
							t.setPriority(Thread.MIN_PRIORITY);
							t.start();
					    }
						
					});
	
					// user certificate verification
					PkiDirectoryCertificateStore certificateStoreUser = new PkiDirectoryCertificateStore("certificatestore/user", "trusted", "rejected", "crl");
					// User authentication certificates use a separate store under
					// certificatestore/user; its listener only logs, so rejected user certificates
					// are not trusted automatically.
					AllowNoneCertificateValidator certValidatorUser = new AllowNoneCertificateValidator(certificateStoreUser);
					opcServer.getServerInstance().getApplicationConfiguration().setUserAuthCertValidator(certValidatorUser);
					certificateStoreUser.addListener(new DefaultCertificateStoreListener() {
						 		 	 
					    @Override
					    public void onTrustedCertificateAdded(Cert cert) {
					    	Logger.getLogger(this.getClass().getName()).log(Level.INFO, "New Certificate was trusted!"); 
							
					    }
					 
					    @Override
					    public void onRevokedListAdded(X509CRL crl) {
							Logger.getLogger(this.getClass().getName()).log(Level.INFO, "New Certificate was revoked!"); 
							
					    }
					 
					    @Override
					    public void onRejectedCertificateAdded(Cert cert) {
					    	Logger.getLogger(this.getClass().getName()).log(Level.INFO, "New Certificate was rejected!"); 
					    }
						
					});
				} catch (IOException e) {
					// Any I/O failure while loading the configuration or the certificate stores is
					// fatal.
					Logger.getLogger(ServerRuntime_Server.class.getName()).log(Level.SEVERE, "BTech OPC UA server shut down.", e);
					utils.writeLEDStatus("0");
					System.exit(-1);
				}
				
				
					
				try {
					// set Working dir
					ComDRVManager.getDRVManager().getResourceManager().setRuntimeDir(".." + File.separator + ".." + File.separator + "runtime");
					ComDRVManager.getDRVManager().getResourceManager().setWorkingDir(workingDir.getCanonicalPath());
					
				} catch (IOException e1) {
					// A failure here is only printed and startup continues.
					e1.printStackTrace();
				}
				 			
				File ifile = new File("users/userconfig.db");
			 
				 
				// The user database is optional; without it no user configuration is set and no
				// authentication manager is started here.
				if(ifile.exists()){
					
					opcServer.getServerInstance().setUserConfiguration(ifile.getAbsolutePath());
					
					// The manager can still be null after setUserConfiguration, so it is started
					// only when present.
					if (opcServer.getServerInstance().getUserAuthentifiationManager() != null)
					{
						opcServer.getServerInstance().getUserAuthentifiationManager().start();
					}					
					
				}
				
				 
				ifile = new File("informationmodel/com.hbsoft.opc.informationmodel.jar");
				// A packaged model jar takes precedence; model.xml is read only when the jar is
				// absent, and having neither ends the process.
				if(ifile.exists()){
					opcServer.getServerInstance().importModel(ifile.getAbsolutePath());
				}else{
					ifile = new File("informationmodel/model.xml");
					if(!ifile.exists()){
						Logger.getLogger(ServerRuntime_Server.class.getName()).log(Level.SEVERE, "BTech OPC UA server shut down because no information model exists!");
						utils.writeLEDStatus("0");
						System.exit(-1);
					}
					
					try {
												
						try {
							System.out.println("opcServer.importModel(null, ifile.getAbsolutePath());");
							// Both a ServiceResultException and any other exception from the XML
							// import are fatal, and each writes LED "0" before exiting.
							opcServer.importModel(null, ifile.getAbsolutePath());
						} catch (ServiceResultException e) {		
							e.printStackTrace();
							utils.writeLEDStatus("0");
							System.exit(-1);
						}
						 
					} catch (Exception e) {	
						e.printStackTrace();
						utils.writeLEDStatus("0");
						System.exit(-1);
					}	
				}

				// Registration with a discovery server is turned off before start.
				opcServer.getServerInstance().setUseDiscoveryServer(false);
				
				// Start OPC UA	 
				opcServer.start();				
				
				// if no driver is deployed, signal it via LED status 2
				if(ComDRVManager.getDRVManager().getResourceManager().getDrivers().size() == 0){
					utils.writeLEDStatus("2");
				}
				
				// server script support
				EcmaScriptManager script = new EcmaScriptManager();				 
				if(null != script && null != script.getEngine()){				 
					// The server is bound to the script name "server" before the scripts are
					// loaded and run, so scripts can reach it through that name.
					script.getEngine().put("server", opcServer);
					
					// load and exec last scripts and timed interval scripts
					script.loadEcmaScripts();
					// One-shot scripts run first, then the interval scripts are scheduled.
					script.execSingleScripts();
					script.execIntervalScripts();
					 
				}		
				
				// exec all shell post-scripts at the end
				if(null != shell)
					shell.execPostScripts();
				
				
			    Logger.getLogger(ServerRuntime_Server.class.getName()).log(Level.INFO, "write current server time every 500 milli!");
		    	
				// The loop never ends by itself; main stays here for the life of the process until
				// a signal or an exception reaching the outer catch ends it.
				while(true){	  
					try {		
						// Each pass writes a fresh DateTime to Server_ServerStatus_CurrentTime
						// through the driver connection.
						Thread.sleep(500);
						// write value ever 500 milli		
						opcServer.getDriverConnection().writeFromDriver(new NodeId[]{Identifiers.Server_ServerStatus_CurrentTime}, new UnsignedInteger[]{Attributes.Value}, new String[1], new DataValue[]{new DataValue(new Variant( new DateTime()))}, new Long[]{-1L});
					
					} catch (InterruptedException e) {					 
						// An interrupt only prints the trace, and the loop goes on with the next
						// write.
						e.printStackTrace();
					}
				}
			}catch (Exception ex) {					
				// Any exception escaping setup or the time loop logs only its message, writes LED
				// "0" and exits with -1, which also runs the shutdown hook.
				Logger.getLogger(ServerRuntime_Server.class.getName()).log(Level.SEVERE, "Server shut down after Exception: "+ex.getMessage());												
				utils.writeLEDStatus("0");
				System.exit(-1);	
			}
		 
	}	
}
