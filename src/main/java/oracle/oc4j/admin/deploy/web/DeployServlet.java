package oracle.oc4j.admin.deploy.web;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The admin console's "deploy" pages: each request is handled by a {@link RequestHandler}.
 */
public class DeployServlet extends HttpServlet
{
  protected void doGet(HttpServletRequest req, HttpServletResponse res)
    throws IOException
  {
    new RequestHandler(req, res).handleRequest();
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse res)
    throws IOException
  {
    new RequestHandler(req, res).handleRequest();
  }
}
